/*
 * Binds an account signed in through a third-party login to a mobile number. The token, openId and
 * login type come from the starting intent. The user picks personal or enterprise, which sets
 * memberType to "1" or "2". The user then requests an SMS code, which starts a 60-second countdown
 * on the code button. Submitting validates the number and code and posts them with the member type
 * and the third-party data. The activity closes only when the server returns the success code.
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
 * 第三方登陆绑定手机号
 */
public class ActivityBangding extends BaseActivity {
	private TextView mTvRegister;	//提交绑定
	private TextView tvMemberTypePersonal;	//个人
	private TextView tvMemberTypeEnterprise;	//企业
	private EditText mEdtUserName;	//手机号
	private EditText mEdtAuthCode;	//验证码
	private String mUserName;
	private String mCode;
	private TimeCountUtil mTime;
	private TextView mTvObtainAuthCode; // 获取验证码
	private Intent mIntent;
	private String myToken;	//登陆成功后的token
	private String myOpenid;	//登陆成功后的openId
	private String myType;		//登陆成功后的类型
	private String myCode;		//验证码
	/**
	 * Starts as "1", the personal type; tapping the personal or enterprise label switches it, and
	 * it is sent as "act".
	 */
	private String memberType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangding);
		initView();
	}

	private void initView() {
		// These extras are read once; any that are absent stay null and are posted as such.
		myToken = getIntent().getStringExtra("token");
		myOpenid = getIntent().getStringExtra("openId");
		myType = getIntent().getStringExtra("bangType");
		setTitle("用户绑定");
		mTvRegister = (TextView) findViewById(R.id.tv_register);
		tvMemberTypePersonal = (TextView) findViewById(R.id.tv_personal);
		tvMemberTypeEnterprise = (TextView) findViewById(R.id.tv_enterprise);
		mEdtUserName = (EditText) findViewById(R.id.edt_user_name);
		mTvObtainAuthCode = (TextView) findViewById(R.id.tv_obtain_auth_code);
		mEdtAuthCode = (EditText) findViewById(R.id.edt_auth_code);
		// The activity itself is the listener; onClick dispatches on the view id after
		// BaseActivity's handling.
		mTvRegister.setOnClickListener(this);
		mTvObtainAuthCode.setOnClickListener(this);
		tvMemberTypePersonal.setOnClickListener(this);
		tvMemberTypeEnterprise.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_register) {	//提交绑定
			commitServiceBangding();
		}
		if (v.getId() == R.id.tv_personal) {	//个人切换
			tvMemberTypePersonal.setTextColor(getResources().getColor(
					R.color.txt_red));	//个人变成红色
			tvMemberTypeEnterprise.setTextColor(getResources().getColor(
					R.color.txt_black));	//企业字体变成黑色
			memberType = "1";
		}
		if (v.getId() == R.id.tv_enterprise) {	//企业切换
			tvMemberTypePersonal.setTextColor(getResources().getColor(
					R.color.txt_black));	//个人变成黑色
			tvMemberTypeEnterprise.setTextColor(getResources().getColor(
					R.color.txt_red));	//企业变成红色
			memberType = "2";
		}
		if (v.getId() == R.id.tv_obtain_auth_code) {	//获取验证码
			mUserName = mEdtUserName.getText().toString().trim();
			// The empty check comes first so an empty field gets its own message instead of the
			// format error.
			if (mUserName.equals("")) {
				DlgUtil.showToastMessage(this, "手机号不能为空");
			} else if (StringUtils.CheckIsPhone(mUserName) == false) {
				DlgUtil.showToastMessage(this, "手机号有误");
			} else {
				getServiceGetCode(mUserName);
			}
		}
	}

	/*
	 * 提交数据
	 */
	private void commitServiceBangding() {
		mUserName = mEdtUserName.getText().toString().trim();
		mCode = mEdtAuthCode.getText().toString().trim();
		// Both fields are required and the number must pass CheckIsPhone before any request is
		// built.
		if (("").equals(mUserName) || ("").equals(mCode)) {
			DlgUtil.showToastMessage(this, "信息不能为空");
			return;
		} else if (StringUtils.CheckIsPhone(mUserName) == false) {
			DlgUtil.showToastMessage(this, "手机号输入有误");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", memberType);
		params.addBodyParameter("code", mCode);
		params.addBodyParameter("mobile", mUserName);
		params.addBodyParameter("oauth_type", myType);
		params.addBodyParameter("access_token", myToken);
		params.addBodyParameter("openid", myOpenid);
		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=oauth&action=binding", params,
				ActivityBangding.this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> model,
					String responseInfo) {
				// Only the success code closes the screen; any other code returned on this path
				// shows nothing.
				if (HttpBase.HTTP_CODE_SUCCESS.equals(model.code)) {	//绑定成功
					DlgUtil.showToastMessage(ActivityBangding.this, "绑定账户成功，请重新登陆");
					ActivityBangding.this.finish();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> model,
					String responseInfo) {
				// A parse failure shows the server's message and leaves the form open for another
				// try.
				DlgUtil.showToastMessage(ActivityBangding.this, "错误信息:"
						+ model.message);
			}
		};
	}
	/*
	 * 获取验证码
	 */
	private void getServiceGetCode(String mUserName) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mUserName);
		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=register&action=givecode", params,
				ActivityBangding.this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> model,
					String responseInfo) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(model.code)) {
					myCode = model.resultCode;
					// The countdown runs 60000 ms in 1000 ms steps, 60 ticks in all, on the code
					// button; it starts only after the server confirms.
					mTime = new TimeCountUtil(ActivityBangding.this, 60000, 1000,
							mTvObtainAuthCode);
					mTime.start();
				}
				// The error code shows "账号" followed by the server's message.
				if (HttpBase.HTTP_CODE_ERROR.equals(model.code)) {
					DlgUtil.showToastMessage(ActivityBangding.this, "账号"
							+ model.message);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> model,
					String responseInfo) {
				DlgUtil.showToastMessage(ActivityBangding.this, "错误信息:"
						+ model.message);
			}
		};
	}
}
