/*
 * Registers a new account. The user picks personal or enterprise membership, requests an SMS code
 * for a phone number, then submits the phone, code and a twice-entered password. getServiceGetCode
 * posts the phone number to the givecode action and, on success, starts a 60-second countdown on
 * the code button. commitServiceDataRegister validates all inputs and posts them to the sub
 * action, closing the screen on success. Clicks arrive through this class's onClick override,
 * which BaseActivity's onClick handling runs first.
 */
package com.velderel.zhishe.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.util.StringUtils;
import com.common.util.TimeCountUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.login.R;

/**
 * 用户注册
 */
public class RegisterZhisheActivity extends BaseActivity {

	private EditText mEdtUserName, mEdtPwd, mEdtPwds, mEdtAuthCode;
	private TextView mTvRegister, mTvObtainAuthCode;
	/**
	 * pwd and pwds hold the two password entries, which must match before anything is sent.
	 */
	private String mUserName, pwd, pwds, mCode;

	private Intent mIntent;
	// 计时器
	private TimeCountUtil mTime;
	
	/** 个人 1 ；公司 2*/
	private String memberType = "1";
	private TextView tvMemberTypePersonal;
	private TextView tvMemberTypeEnterprise;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhishe_register);
		initView();
	}

	private void initView() {
		setTitle("用户注册");
		mTvRegister = (TextView) findViewById(R.id.tv_register);
		tvMemberTypePersonal = (TextView) findViewById(R.id.tv_personal);
		tvMemberTypeEnterprise = (TextView) findViewById(R.id.tv_enterprise);
		mEdtUserName = (EditText) findViewById(R.id.edt_user_name);
		mEdtPwd = (EditText) findViewById(R.id.edt_one_pwd);
		mEdtPwds = (EditText) findViewById(R.id.edt_two_pwds);
		mTvObtainAuthCode = (TextView) findViewById(R.id.tv_obtain_auth_code);
		mEdtAuthCode = (EditText) findViewById(R.id.edt_auth_code);
		// Passing this as the listener compiles only because BaseActivity implements
		// View.OnClickListener.
		mTvRegister.setOnClickListener(this);
		mTvObtainAuthCode.setOnClickListener(this);
		tvMemberTypePersonal.setOnClickListener(this);
		tvMemberTypeEnterprise.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click goes to BaseActivity first; the id checks below then run one after another.
		super.onClick(v);
		if (v.getId() == R.id.tv_register) {
			commitServiceDataRegister();
		}
		if(v.getId() == R.id.tv_personal){
			// The red text marks the chosen membership type; memberType is sent as "act" when the
			// form is submitted.
			tvMemberTypePersonal.setTextColor(getResources().getColor(R.color.txt_red));
			tvMemberTypeEnterprise.setTextColor(getResources().getColor(R.color.txt_black));
			memberType = "1";
		}
		if(v.getId() == R.id.tv_enterprise){
			tvMemberTypePersonal.setTextColor(getResources().getColor(R.color.txt_black));
			tvMemberTypeEnterprise.setTextColor(getResources().getColor(R.color.txt_red));
			memberType = "2";
		}
		if (v.getId() == R.id.tv_obtain_auth_code) {
			// 用户注册获取手机验证码
			mUserName = mEdtUserName.getText().toString().trim();
			// The empty check comes first so a blank field gets its own message instead of the
			// invalid-number one.
			if (mUserName.equals("")) {
				DlgUtil.showToastMessage(this, "手机号不能为空");
			} else if (!StringUtils.CheckIsPhone(mUserName)) {
				DlgUtil.showToastMessage(this, "手机号有误");
			} else {
				getServiceGetCode(mUserName);
			}
		}
	}

	private void getServiceGetCode(String mUserName) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mUserName);
		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=register&action=givecode", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> response,
					String result) {
				if ((HttpBase.HTTP_CODE_SUCCESS).equals(response.code)) {
					DlgUtil.showToastMessage(RegisterZhisheActivity.this, "验证码已发送");
					// 60000 ms total with a 1000 ms tick gives 60 updates of mTvObtainAuthCode. A
					// fresh timer is created on each successful send.
					mTime = new TimeCountUtil(RegisterZhisheActivity.this,
							60000L, 1000L, mTvObtainAuthCode);
					mTime.start();
				}
				if ((HttpBase.HTTP_CODE_ERROR).equals(response.code)) {
					DlgUtil.showToastMessage(RegisterZhisheActivity.this, "账号"+response.message);
				}
			}
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				DlgUtil.showToastMessage(RegisterZhisheActivity.this, "错误信息:"+ response.message);
			}
		};
	}

	/**
	 * 提交服务器数据
	 */
	private void commitServiceDataRegister() {
		mUserName = mEdtUserName.getText().toString().trim();
		pwd = mEdtPwd.getText().toString().trim();
		pwds = mEdtPwds.getText().toString().trim();
		mCode = mEdtAuthCode.getText().toString().trim();

		// Each value is trimmed first, so a field holding only spaces counts as empty.
		if ("".equals(mUserName) || "".equals(pwd) || "".equals(pwds)|| "".equals(mCode)) {
			DlgUtil.showToastMessage(this, "信息不能为空");
		} else if (!StringUtils.CheckIsPhone(mUserName)) {
			DlgUtil.showToastMessage(this, "手机号输入有误");
		} else if (!pwd.equals(pwds) || !StringUtils.CheckIsPwd(pwd) || pwd.length()<6) {
			DlgUtil.showToastMessage(this, "密码输入有误");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("act", memberType);
			params.addBodyParameter("code", mCode);
			params.addBodyParameter("mobile", mUserName);
			// pwds is sent, which equals pwd once validation has passed.
			params.addBodyParameter("passwd", pwds);
			new HttpPost<GsonObjModel<String>>("/service/index.php?controller=register&action=sub", params, this) {
				@Override
				public void onParseSuccess(GsonObjModel<String> response,
						String result) {
					if ((HttpBase.HTTP_CODE_SUCCESS).equals(response.code)) {
						DlgUtil.showToastMessage(RegisterZhisheActivity.this, "注册账户成功");
						// finish closes this screen without returning any result to the caller.
						finish();
					}
					if((response.code).equals(HttpBase.HTTP_CODE_ERROR)){
						DlgUtil.showToastMessage(RegisterZhisheActivity.this,"错误信息:"+ response.message);
					}
				}
				@Override
				public void onParseError(GsonObjModel<String> response, String result) {
					DlgUtil.showToastMessage(RegisterZhisheActivity.this,"错误信息:"+ response.message);
				}
			};
		}
	}
}
