/*
 * Shows the details of one supply listing. onCreate decides whether the call/collect bar is
 * visible. getHomeSupplyxq then posts the id from the "suppyId" extra. On a success code it stores
 * the returned entity in supplyXiangQing and fills the text views through showSupply. The call
 * button dials whatever number showSupply put into tvSupplyPhone, and the collect button posts the
 * stored entity's id, so both depend on the detail response having arrived.
 */
package com.velderel.zhishe.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.util.PreferenceUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.SupplyXiangQingEntity;
import com.velderel.zhishewang.R;

public class ActivityHomeSupplyxq extends BaseActivity {

	// 抬头
	@ViewInject(R.id.tv_supply_name)
	TextView tvSupplyName;
	// 数量
	@ViewInject(R.id.tv_supply_number)
	TextView tvSupplyNumber;

	// 工种主要类型
	@ViewInject(R.id.tv_supply_job_type)
	TextView tvSupplyJobType;
	// 工种行业年限
	@ViewInject(R.id.tv_supply_job_year)
	TextView tvSupplyJobYear;

	// 状况
	@ViewInject(R.id.tv_supply_situation)
	TextView tvSupplySituation;

	// 联系人
	@ViewInject(R.id.tv_supply_contacts)
	TextView tvSupplyContacts;
	// 联系方式
	@ViewInject(R.id.tv_supply_phone)
	TextView tvSupplyPhone;
	// 年龄
	@ViewInject(R.id.tv_supply_age)
	TextView tvSupplyAge;
	// 地点
	@ViewInject(R.id.tv_supply_location)
	TextView tvSupplyLocation;
	// 报酬
	@ViewInject(R.id.tv_supply_pay)
	TextView tvSupplyPay;
	/// 行业
	@ViewInject(R.id.tv_supply_job_hangye)
	TextView tvSupplyJobHangye;

	/**
	 * 拨打电话
	 */
	@ViewInject(R.id.tv_call)
	TextView tvCall;
	/**
	 * 收藏
	 */
	@ViewInject(R.id.tv_collect)
	TextView tvCollect;

	/**
	 * Holds the placeholder made in onCreate until the detail request succeeds, then the server's
	 * entity; getCompanyCollect reads its id from here.
	 */
	private SupplyXiangQingEntity supplyXiangQing;
	@ViewInject(R.id.ll_call_collect)
	LinearLayout llCallCollect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_supplyxq);
		ViewUtils.inject(this);
		setTitle("供应详情");
		// Sets a first visibility from the "isshow" extra. The login check below sets the bar
		// again in every branch, so that check decides what the user finally sees.
		if (getIntent().getStringExtra("isshow") != null) {
			llCallCollect.setVisibility(View.GONE);
		} else {
			llCallCollect.setVisibility(View.VISIBLE);
		}

		supplyXiangQing = new SupplyXiangQingEntity();
		// 未登录或从“我的”进入时隐藏拨打和收藏，会员类型为1时也隐藏
		if (PreferenceUtil.getString("memberType", null) != null
				&& !"我的".equals(getIntent().getStringExtra("isshow"))) {
			// Example: memberType "2" with no "isshow" extra shows the bar; memberType "1", a
			// missing memberType, or "isshow" equal to "我的" hides it.
			if ("1".equals(PreferenceUtil.getString("memberType",
					null))) {
				llCallCollect.setVisibility(View.GONE);

			} else {

				llCallCollect.setVisibility(View.VISIBLE);

			}

		} else {
			llCallCollect.setVisibility(View.GONE);

		}

		// Called last so the request starts only after ViewUtils.inject has bound the views that
		// its callback writes into.
		getHomeSupplyxq();

	}

	@OnClick({ R.id.tv_collect, R.id.tv_call })
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.tv_collect:
			getCompanyCollect();
			break;
		case R.id.tv_call:

			// The number is read from the view, not the entity, so before showSupply runs it is
			// empty. ACTION_DIAL only opens the dialer with the number filled in and places no
			// call itself.
			String phone = tvSupplyPhone.getText().toString().trim();
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phone));
			startActivity(intent);
			break;
		}

	}

	// 供应方收藏的接口
	public void getCompanyCollect() {
		RequestParams params = new RequestParams();
		// {"controller":"supply_collection","action":"sub","token":"登陆的TOKEN","uid":"登陆的UID","supply_id":"供应信息的ID"}
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("supply_id", supplyXiangQing.id);

		new HttpPost<GsonObjModel<String>>(
				"/service/index.php?controller=supply_collection&action=sub",
				params, ActivityHomeSupplyxq.this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				// A success code shows a fixed toast, and codes "22000" and "23000" show the
				// server's own message. Any other code, or a parse error, shows nothing here.
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					DlgUtil.showToastMessage(mContext, "收藏成功");
				}
				if ("22000".equals(response.code)) {
					DlgUtil.showToastMessage(mContext, response.message);
				}
				if ("23000".equals(response.code)) {
					DlgUtil.showToastMessage(mContext, response.message);
				}

			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {

			}
		};
	}

	public void getHomeSupplyxq() {

		RequestParams params = new RequestParams();
		// {"controller":"home_supply","action":"info","supply_id":"供应的ID"}
		params.addBodyParameter("supply_id", getIntent()
				.getStringExtra("suppyId"));

		new HttpPost<GsonObjModel<SupplyXiangQingEntity>>(
				"/service/index.php?controller=home_supply&action=info",
				params, ActivityHomeSupplyxq.this) {

			@Override
			public void onParseSuccess(
					GsonObjModel<SupplyXiangQingEntity> response, String result) {
				// Only a success code replaces the placeholder and fills the screen; any other
				// code leaves the views with their layout text.
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					supplyXiangQing = response.resultCode;

					showSupply(supplyXiangQing);

				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {
				super.onParseError(response, result);
			}
		};

	}

	/**
	 * Copies most fields one to one into the views. Location joins region_a, region_b and region_c
	 * with single spaces, and pay appends settlement directly after supply_money with no
	 * separator.
	 */
	private void showSupply(SupplyXiangQingEntity supplyXiangQing) {
		tvSupplyName.setText(supplyXiangQing.supply_name);
		tvSupplyNumber.setText(supplyXiangQing.supply_number);
		tvSupplyJobType.setText(supplyXiangQing.type);
		tvSupplyJobYear.setText(supplyXiangQing.year);
		// 状况
		tvSupplySituation.setText(supplyXiangQing.supply_situation);

		// 联系人
		tvSupplyContacts.setText(supplyXiangQing.supply_contacts);
		// 联系方式
		tvSupplyPhone.setText(supplyXiangQing.supply_phone);
		// 年龄
		tvSupplyAge.setText(supplyXiangQing.age);
		// 地点
		tvSupplyLocation.setText(supplyXiangQing.region_a + " "
				+ supplyXiangQing.region_b + " " + supplyXiangQing.region_c);
		// 报酬
		tvSupplyPay.setText(supplyXiangQing.supply_money
				+ supplyXiangQing.settlement);
		// 行业
		tvSupplyJobHangye.setText(supplyXiangQing.property);
	}
}
