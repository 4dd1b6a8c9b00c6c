/*
 * Handles both forgot-password and reset-password by SMS code. The "forgot_reset_pwd" intent extra
 * picks the mode: "1" means forgot and anything else means reset, and the mode sets the title.
 * Requesting a code validates the number, posts it and starts a 60-second countdown. Submitting
 * validates the number, password and code, then posts them to the find/sub endpoint. On success
 * the activity sets result 1, writes null over the saved login entries in the App_Setting
 * preferences and closes.
 */
package com.velderel.zhishe.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * 忘记密码
 */
public class ForgetPwdZhisheActivity extends BaseActivity {
	private EditText mEdtPwd;
	private EditText edtOldPwd;
	private EditText edtNewPwd;
	private EditText mEdtPwds;
	private EditText mEdtUserName;
	private EditText mEdtAuthCode;
	private TextView mTvObtainAuthCode; // 获取验证码
	private TextView tvConfirmChange; // 确认修改
	private String mUserName;
	private String pwd;
	private String pwds;
	private String mCode;
	private String oldPwd;
	private String newPwd;
	private LinearLayout linForgotPwd;
	private LinearLayout linResetPwd;
	private TimeCountUtil mTime;
	private SharedPreferences mSharePreferences;
	/** 1忘记密码 2重置密码 **/
	public String pwdForgetReset = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhishe_forget_pwd);
		initView();
	}

	private void initView() {
		tvConfirmChange = (TextView) findViewById(R.id.tv_confirm_change);
		mEdtUserName = (EditText) findViewById(R.id.edt_user_name);
		mEdtPwd = (EditText) findViewById(R.id.edt_one_pwd);
		mEdtPwds = (EditText) findViewById(R.id.edt_two_pwds);
		mTvObtainAuthCode = (TextView) findViewById(R.id.tv_obtain_auth_code);
		mEdtAuthCode = (EditText) findViewById(R.id.edt_auth_code);
		linForgotPwd = (LinearLayout) findViewById(R.id.lin_forgot_pwd);
		linResetPwd = (LinearLayout) findViewById(R.id.lin_reset_pwd);
		edtOldPwd = (EditText) findViewById(R.id.edt_old_pwd);
		edtNewPwd = (EditText) findViewById(R.id.edt_new_pwd);
		tvConfirmChange.setOnClickListener(this);
		mTvObtainAuthCode.setOnClickListener(this);

		// The caller must supply this extra, since equals is called on it directly; any value
		// other than "1" selects mode "2".
		if (getIntent().getStringExtra("forgot_reset_pwd").equals("1")) {
			pwdForgetReset = "1";
			setTitle("忘记密码");
		} else {
			pwdForgetReset = "2";
			setTitle("重置密码");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_confirm_change) {
			commitServiceDataForgetPwd();
		}
		if (v.getId() == R.id.tv_obtain_auth_code) {
			mUserName = mEdtUserName.getText().toString().trim();

			// An empty number and a badly formatted number get separate messages; only a valid
			// number triggers the request.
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
	 * 获取验证码
	 */
	private void getServiceGetCode(String mUserName) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mUserName);
		new HttpPost<GsonObjModel<String>>("/service/index.php?controller=find&action=givecode", params,
				ForgetPwdZhisheActivity.this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> model,
					String responseInfo) {
				// Success starts a countdown of 60 one-second ticks on the code button and
				// confirms by toast; the error code shows the raw server message; other codes show
				// nothing.
				if (HttpBase.HTTP_CODE_SUCCESS.equals(model.code)) {
					mTime = new TimeCountUtil(ForgetPwdZhisheActivity.this, 60000,
							1000, mTvObtainAuthCode);
					mTime.start();
					DlgUtil.showToastMessage(ForgetPwdZhisheActivity.this, "验证码已发送");
				} else if (HttpBase.HTTP_CODE_ERROR.equals(model.code)) {
					DlgUtil.showToastMessage(ForgetPwdZhisheActivity.this,
							model.message);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> model,
					String responseInfo) {
				DlgUtil.showToastMessage(ForgetPwdZhisheActivity.this, "错误信息:"
						+ model.message);
			}
		};
	}

	/**
	 * 提交接口服务器取数据修改密码
	 */
	private void commitServiceDataForgetPwd() {
		// The URL starts empty and is set only inside a mode branch after validation passes; both
		// modes post the same three fields to the same endpoint.
		String CODE_POST_URL = "";
		mUserName = mEdtUserName.getText().toString().trim();
		pwd = mEdtPwd.getText().toString().trim(); // 输入的密码
		mCode = mEdtAuthCode.getText().toString().trim(); // 验证码
		oldPwd = edtOldPwd.getText().toString().trim(); // 旧密码
		newPwd = edtNewPwd.getText().toString().trim(); // 新密码
		// The params are created up front but filled only after every check passes, so a failed
		// check returns without sending.
		RequestParams params = new RequestParams();

		if (pwdForgetReset.equals("1")) {
			if (("").equals(mUserName) || ("").equals(pwd)
					|| ("").equals(mCode)) {
				DlgUtil.showToastMessage(this, "信息不能为空");
				return;
			} else if (StringUtils.CheckIsPhone(mUserName) == false) {
				DlgUtil.showToastMessage(this, "手机号输入有误");
				return;
			} else if (StringUtils.CheckIsPwd(pwd) == false || pwd.length() < 6) {
				DlgUtil.showToastMessage(this, "密码输入有误");
				return;
			}
			params.addBodyParameter("code", mCode);
			params.addBodyParameter("mobile", mUserName);
			params.addBodyParameter("passwd", pwd);
			CODE_POST_URL = "/service/index.php?controller=find&action=sub";

		} else if (pwdForgetReset.equals("2")) {
			// Mode "2" applies the same checks to the same fields as mode "1".
			if (("").equals(mUserName) || ("").equals(pwd)
					|| ("").equals(mCode)) {
				DlgUtil.showToastMessage(this, "信息不能为空");
				return;
			} else if (StringUtils.CheckIsPhone(mUserName) == false) {
				DlgUtil.showToastMessage(this, "手机号输入有误");
				return;
			} else if (StringUtils.CheckIsPwd(pwd) == false || pwd.length() < 6) {
				DlgUtil.showToastMessage(this, "密码输入有误");
				return;
			}
			params.addBodyParameter("code", mCode);
			params.addBodyParameter("mobile", mUserName);
			params.addBodyParameter("passwd", pwd);
			CODE_POST_URL = "/service/index.php?controller=find&action=sub";

		}

		new HttpPost<GsonObjModel<String>>(CODE_POST_URL, params,
				ForgetPwdZhisheActivity.this) {

			@Override
			public void onParseSuccess(GsonObjModel<String> model,
					String responseInfo) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(model.code)) {
					DlgUtil.showToastMessage(ForgetPwdZhisheActivity.this, "修改密码成功");
					// Result code 1 reports a successful change to an activity that started this
					// one for a result.
					setResult(1);
					// The preferences must be assigned here, before clearInfo, which reads
					// mSharePreferences; mode 0 is private access.
					mSharePreferences = getSharedPreferences(
							LoginInfo.App_Setting, 0);
					clearInfo();
				}
				// The error code shows the server's message and keeps the screen open.
				if (HttpBase.HTTP_CODE_ERROR.equals(model.code)) {
					DlgUtil.showToastMessage(ForgetPwdZhisheActivity.this,
							model.message);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> model,
					String responseInfo) {
				DlgUtil.showToastMessage(ForgetPwdZhisheActivity.this, "错误信息:"
						+ model.message);
			}
		};
	}

	/**
	 * 清除保存的登录信息并关闭页面
	 */
	private void clearInfo() {
		// Every local starts null and no branch assigns a non-null value, so the editor below
		// writes null for each key.
		String UserName = null;
		String UserPwd = null;
		String token = null;
		String anonymity = null;
		String memberType = null;
		String avatars = null;

		// 判断是否记录密码
		if (mSharePreferences.getBoolean("remenberPwdName", false)) {
			mSharePreferences.getString("UserName", null);
			mSharePreferences.getString("UserPwd", null);
			mSharePreferences.getString("memberType", null);
			mSharePreferences.getString("anonymity", null);
			mSharePreferences.getString("avatars", null);
			mSharePreferences.getString("myToken", null);
			// 已保存的值同样清空
			UserName = null;
			UserPwd = null;
			memberType = null;
			anonymity = null;
			avatars = null;
			token = null;
		}

		SharedPreferences.Editor editor = mSharePreferences.edit();
		editor.putString("UserName", UserName);
		editor.putString("UserPwd", UserPwd);
		editor.putString("myToken", token);
		editor.putString("anonymity", anonymity);
		editor.putString("memberType", memberType);
		editor.putString("avatars", avatars);
		// commit writes synchronously, so the cleared values are saved before finish closes the
		// screen.
		editor.commit();

		finish();
	}

}
