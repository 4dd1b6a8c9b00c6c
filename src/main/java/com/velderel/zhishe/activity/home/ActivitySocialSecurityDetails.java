/*
 * Loads the logged-in user's insurance record and fills a form with it. onCreate injects the views
 * and posts uid, token and act "get" to the insurance_info endpoint. On a success code the
 * returned InsuredInfo replaces myInsuredInfo, and showInfo writes its text fields, its checkbox
 * and five images into the views.
 */
package com.velderel.zhishe.activity.home;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.BitmapHelp;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.InsuredInfo;
import com.velderel.zhishewang.R;

//social_security_management参保详情
public class ActivitySocialSecurityDetails extends BaseActivity {
	/**
	 * These views are bound by ViewUtils.inject, which runs after setContentView in onCreate.
	 */
	@ViewInject(R.id.edt_last_name)
	private EditText edtLastName;// 姓名
	@ViewInject(R.id.edt_id_card)
	private EditText edtIdCard;// 身份证号
	@ViewInject(R.id.edt_hospital_one)
	private EditText edtHospitalOne;// 医保指定医院1
	@ViewInject(R.id.edt_hospital_two)
	private EditText edtHospitalTwo;// 医保指定医院2
	@ViewInject(R.id.edt_hospital_three)
	private EditText edtHospitalThree;// 医保指定医院3
	@ViewInject(R.id.edt_hospital_four)
	private EditText edtHospitalFour;// 医保指定医院4
	@ViewInject(R.id.edt_call)
	private EditText edtCall;// 手机
	@ViewInject(R.id.edt_email)
	private EditText edtEmail;// 邮箱
	@ViewInject(R.id.edt_dizhi)
	private EditText edtDizhi;// 地址

	@ViewInject(R.id.check_canbao)
	private CheckBox checkCanbao;// 是否参保

	@ViewInject(R.id.iv_cun_zhao)
	private ImageView ivCunZhao;// 存照
	@ViewInject(R.id.iv_id_card_positive)
	private ImageView ivIdCardPositive;// 身份证正面
	@ViewInject(R.id.iv_id_card_the_back)
	private ImageView ivIdCardTheBack;// 身份证反面
	@ViewInject(R.id.iv_huji_home)
	private ImageView ivHujiHome;// 户籍首页
	@ViewInject(R.id.iv_huji_oneself)
	private ImageView ivHujiOneself;// 户籍本人页

	/**
	 * Holds an empty InsuredInfo until a successful response replaces it with the server's object.
	 */
	private InsuredInfo myInsuredInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_security_details);
		ViewUtils.inject(this);
		setTitle("参保信息");
		myInsuredInfo = new InsuredInfo();
		getServiceInsured();
	}

	public void getServiceInsured() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("token", LoginInfo.getToken());
		// The endpoint receives act "get" together with the user's uid and token.
		params.addBodyParameter("act", "get");
		new HttpPost<GsonObjModel<InsuredInfo>>("/service/index.php?controller=insurance_info&action=sub",
				params, this) {

			@Override
			public void onParseSuccess(
					GsonObjModel<InsuredInfo> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					// Replaces the placeholder object and displays it in one step; non-success
					// codes leave the form as laid out.
					myInsuredInfo = response.resultCode;
					showInfo(myInsuredInfo);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				// Defers to the base class's error handling.
				super.onParseError(response, result);
			}
		};

	}

	/**
	 * Text values are copied as they are, and a null value shows as empty text in the matching
	 * EditText.
	 */
	private void showInfo(InsuredInfo myInsuredInfo) {
		edtLastName.setText(myInsuredInfo.name);
		edtIdCard.setText(myInsuredInfo.number);

		edtHospitalOne.setText(myInsuredInfo.hospital_1);
		edtHospitalTwo.setText(myInsuredInfo.hospital_2);
		edtHospitalThree.setText(myInsuredInfo.hospital_3);
		edtHospitalFour.setText(myInsuredInfo.hospital_4);

		edtCall.setText(myInsuredInfo.mobile);
		edtEmail.setText(myInsuredInfo.email);
		edtDizhi.setText(myInsuredInfo.address);

		// Only "0" and "1" change the checkbox, so is_on "1" checks it and "0" unchecks it; any
		// other value leaves its current state.
		if (myInsuredInfo.is_on.equals("0")) {
			checkCanbao.setChecked(false);
		} else if (myInsuredInfo.is_on.equals("1")) {
			checkCanbao.setChecked(true);
		}

		// Each image loads from its URL field, and the login module's ic_kongbai drawable is
		// passed for both fallback image arguments.
		BitmapHelp.displayOnImageView(this, ivCunZhao, myInsuredInfo.user_photo,
				com.velderel.login.R.drawable.ic_kongbai, com.velderel.login.R.drawable.ic_kongbai);
		BitmapHelp.displayOnImageView(this, ivIdCardPositive, myInsuredInfo.number_photo_front,
				com.velderel.login.R.drawable.ic_kongbai, com.velderel.login.R.drawable.ic_kongbai);
		BitmapHelp.displayOnImageView(this, ivIdCardTheBack, myInsuredInfo.number_photo_back,
				com.velderel.login.R.drawable.ic_kongbai, com.velderel.login.R.drawable.ic_kongbai);
		BitmapHelp.displayOnImageView(this, ivHujiHome, myInsuredInfo.account_book_home,
				com.velderel.login.R.drawable.ic_kongbai, com.velderel.login.R.drawable.ic_kongbai);
		BitmapHelp.displayOnImageView(this, ivHujiOneself, myInsuredInfo.account_book_user,
				com.velderel.login.R.drawable.ic_kongbai, com.velderel.login.R.drawable.ic_kongbai);
	}
}
