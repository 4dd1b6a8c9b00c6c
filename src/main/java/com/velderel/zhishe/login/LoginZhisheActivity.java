/*
 * Shows the login screen, prefilling the saved user name and password, and offers two login paths:
 * a phone-or-email plus password post, or third-party authorization for QQ, WeChat or Sina through
 * the Umeng social service. Each third-party flow runs in two callback stages. doOauthVerify
 * stores the token, openid and bangType in fields, then getPlatformInfo, on status 200, hands them
 * to getServiceOauthLogin. Both paths, on a success code, load LoginInfo.mUserInfo, copy values
 * into the token/userID/memberType/avatars fields, persist them with saveLoginInfo, call
 * LoginInfo.loginHX and finish. onActivityResult forwards single sign-on results to the Umeng
 * handler registered for that request code.
 */
package com.velderel.zhishe.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.util.KeyboardUtil;
import com.common.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.velderel.login.R;
import com.velderel.zhishe.login.model.UserInfo;

import java.util.Map;

public class LoginZhisheActivity extends Activity implements View.OnClickListener{

	public static final String TAG = "LoginActivity";
	/**
	 * 用户名
	 */
	private EditText mEdtUserName;
	/**
	 * 密码
	 */
	private EditText mEdtPwd;
	/**
	 * 用户名
	 */
	private String mUserName;
	/**
	 * 登陆
	 */
	private TextView tvLogin;
	/**
	 * 密码
	 */
	private String mPwd;
	/**
	 * 忘记密码
	 */
	private TextView mTvForgotPwd;

	private ImageView ivWeixin;
	/**
	 * 获取SharedPreferences,存储用户信息
	 */
	private SharedPreferences mSharePreferences;
	/**
	 * Created once in onCreate and shared by all three authorization flows and by
	 * onActivityResult, so it must exist before any click handler runs.
	 */
	private UMSocialService mController;
	/**
	 * 获取令牌
	 */
	private String myToken;
	/**
	 * 获取访问用户身份的标识
	 */
	private String openid;
	/**
	 * access_type 1qq登录 2微信，3微wb登录,token(登录验证)
	 */
	private String bangType;
	
	/**
	 * The QQ and WeChat handlers are registered here, before initView attaches any click listener,
	 * so they are in place before a login click can reach doOauthVerify.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhishe_login);
		ViewUtils.inject(this);
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
				this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		
		UMWXHandler wxHandler = new UMWXHandler(this,"YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();
		
		initView();
		initDataLogin();
	}

	private void initView() {
		mEdtUserName = (EditText) findViewById(R.id.edt_user_name);
		mEdtPwd = (EditText) findViewById(R.id.edt_passwd);
		tvLogin = (TextView) findViewById(R.id.tv_login);
		mTvForgotPwd = (TextView) findViewById(R.id.tv_forgot_pwd);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.iv_qq_login).setOnClickListener(this);
		findViewById(R.id.iv_sina_login).setOnClickListener(this);
		
		ivWeixin=(ImageView) findViewById(R.id.iv_weixin_login);
		ivWeixin.setOnClickListener(this);
		
		tvLogin.setOnClickListener(this);
		mTvForgotPwd.setOnClickListener(this);
	}

	/**
	 * 输赋值
	 */
	private void initDataLogin() {
		// Mode 0 is the private mode; the preferences object is kept in a field because
		// saveLoginInfo writes through it later, so this must run before any login can succeed.
		mSharePreferences = getSharedPreferences(LoginInfo.App_Setting, 0);
		// A missing key returns null, which leaves the field empty; the values come from the keys
		// saveLoginInfo writes.
		String mobile = mSharePreferences.getString("UserName", null);
		mEdtUserName.setText(mobile);
		String passwd = mSharePreferences.getString("UserPwd", null);
		mEdtPwd.setText(passwd);
	}

	@Override
	public void onClick(View v) {
		// The checks are independent ifs rather than else-ifs, but the view ids are distinct, so
		// at most one branch runs per click.
		int id = v.getId();
		// QQ登录
		if (id == R.id.iv_qq_login) {
			qqLogin();
		}
		// sinaLogin
		if (id == R.id.iv_sina_login) {
			sinaLogin();
		}
		// 微信登录
		if (id == R.id.iv_weixin_login) {
			weixinLogin();
		}
		// 登录
		if (id == R.id.tv_login) {
			commitServiceDataLogin();
		}
		// 忘记密码
		if (id == R.id.tv_forgot_pwd) {
			// The target is resolved by action string, so the target activity must declare a
			// matching intent filter or startActivity throws ActivityNotFoundException.
			Intent intent = new Intent(
					"com.velderel.zhishe.login.ForgetPwdZhisheActivity");
			intent.putExtra("forgot_reset_pwd", "1");
			startActivity(intent);
		}
		// 注册
		if (id == R.id.tv_register) {
			Intent it = new Intent(
					"com.velderel.zhishe.login.RegisterZhisheActivity");
			startActivity(it);
		}
	}
	
	/**
	 * Same two-stage flow as qqLogin, but Sina returns its credentials under the keys access_key
	 * and uid, and bangType becomes "3".
	 */
	private void sinaLogin(){
		 mController.doOauthVerify(LoginZhisheActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {
					DlgUtil.showToastMessage(LoginZhisheActivity.this, "授权登录中，请稍等...");
				}
				@Override
				public void onError(SocializeException e, SHARE_MEDIA platform) {
				}
				
				@Override
				public void onComplete(Bundle value, SHARE_MEDIA platform) {
					DlgUtil.showToastMessage(LoginZhisheActivity.this, "授权完成");
					//获取相关授权信息
					myToken = (String) value.get("access_key");
					openid = (String) value.get("uid");
					bangType = "3";
					mController.getPlatformInfo(LoginZhisheActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
						@Override
						public void onStart() {
						}
						@Override
						public void onComplete(int status, Map<String, Object> info) {
							// The info map itself is not read; it only gates the server call,
							// which uses the fields stored by the outer callback.
							if(status == 200 && info != null){
								getServiceOauthLogin(bangType,myToken,openid);
							}else{
								Log.d("TestData","发生错误："+status);
							}
						}
					});
				}
				@Override
				public void onCancel(SHARE_MEDIA platform) {
				}
			 });		
	}
	
	/**
	 * 调用第三方登录的接口
	 * @param access_type
	 * @param myToken
	 * @param openid
	 */
	private void getServiceOauthLogin(String access_type,
			String myToken, String openid) {
		DlgUtil.showToastMessage(this, "正在登录......");
		RequestParams params = new RequestParams();
		params.addBodyParameter("oauth_type", access_type);
		params.addBodyParameter("access_token", myToken);
		params.addBodyParameter("openid", openid);
		// No reference to the request is kept; results reach this screen only through the two
		// overrides below. For example, a QQ login posts oauth_type=1 with that token and openid.
		new HttpPost<GsonObjModel<UserInfo>>("/service/index.php?controller=oauth", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<UserInfo> response,
					String result) {
				if(response.code.equals(HttpBase.HTTP_CODE_SUCCESS)){
					KeyboardUtil.hideSystemKeyBoard(mContext, mEdtPwd);
					// The UserInfo payload arrives in resultCode; act and avatar are read back
					// from it a few lines below.
					LoginInfo.mUserInfo = response.resultCode;
					token = LoginInfo.getToken();
					userID = LoginInfo.getUserID();
					memberType = LoginInfo.mUserInfo.act;
					avatars = LoginInfo.mUserInfo.avatar;
					// On this path mUserName and mPwd still hold whatever the last password
					// attempt read, or null if there was none, and saveLoginInfo writes them as
					// they are.
					saveLoginInfo();
					LoginInfo.loginHX();
					finish();
				}
				if(response.code.equals(HttpBase.HTTP_CODE_ERROR)){
				}
			}
			
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				// Only error code "21000" gets a response, opening the phone-binding prompt; any
				// other error code is ignored.
				if("21000".equals(response.code)){
					showDialog();
				}
			}
		};
	}
	
	/**
	 * 绑定手机对话框
	 */
	protected void showDialog() {
		// The Yes button passes the fields from the last authorization to ActivityBangding; the
		// openid goes under the key "openId", so the receiver must read that exact spelling. The
		// No button has a null listener and only dismisses the dialog.
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle("您还未绑定手机");
		build.setMessage("是否去绑定手机");
		build.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(LoginZhisheActivity.this, ActivityBangding.class);
				intent.putExtra("token", myToken);
				intent.putExtra("openId", openid);
				intent.putExtra("bangType", bangType);
				startActivity(intent);
			}
		});
		build.setNegativeButton("否", null);
		build.create();
		build.show();
	}
	
	// 微信登录
	private void weixinLogin() {
		 // WeChat returns access_token and openid and sets bangType "2". The fields are
		 // overwritten on each attempt, so the later stages always see the most recent
		 // authorization.
		 mController.doOauthVerify(LoginZhisheActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				DlgUtil.showToastMessage(LoginZhisheActivity.this, "授权登录中，请稍等...");
			}
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				DlgUtil.showToastMessage(LoginZhisheActivity.this, "授权错误");
			}
			
			@Override
			public void onComplete(Bundle valu, SHARE_MEDIA platform) {
				DlgUtil.showToastMessage(LoginZhisheActivity.this, "授权完成");
				myToken = (String) valu.get("access_token");
				openid = (String) valu.get("openid");
				bangType = "2";
				//获取相关授权信息
				mController.getPlatformInfo(LoginZhisheActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
						Toast.makeText(LoginZhisheActivity.this, "获取平台数据开始...",Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onComplete(int status, Map<String, Object> info) {
						if(status == 200 && info != null){
							getServiceOauthLogin(bangType, myToken,openid);
						}else{
							Log.d("TestData","发生错误："+status);
						}
					}
				});
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				DlgUtil.showToastMessage(LoginZhisheActivity.this, "授权取消");
			}
		});
	}

	// QQ登录授权
	private void qqLogin() {
		// QQ returns access_token and openid and sets bangType "1". Unlike the WeChat flow, the
		// platform-info start callback shows nothing.
		mController.doOauthVerify(LoginZhisheActivity.this, SHARE_MEDIA.QQ,new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				DlgUtil.showToastMessage(LoginZhisheActivity.this, "授权登录中，请稍等...");
			}
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				DlgUtil.showToastMessage(LoginZhisheActivity.this, "授权错误");
			}
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				DlgUtil.showToastMessage(LoginZhisheActivity.this, "授权完成");
				//获取相关授权信息
				myToken = (String) value.get("access_token");
				openid = (String) value.get("openid");
				bangType = "1";
				mController.getPlatformInfo(LoginZhisheActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}
					@Override
					public void onComplete(int status, Map<String, Object> info) {
						if(status == 200 && info != null){
							getServiceOauthLogin(bangType,myToken,openid);
						}else{
							Log.d("TestData","发生错误："+status);
						}
					}
				});
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				DlgUtil.showToastMessage(LoginZhisheActivity.this, "授权取消");
			}
		 });
	}

	/**
	 * 提交服务器数据登录
	 */
	private void commitServiceDataLogin() {
		// Both inputs are trimmed, so spaces typed around a number or password are never sent or
		// saved.
		mUserName = mEdtUserName.getText().toString().trim();
		mPwd = mEdtPwd.getText().toString().trim();

		// The user name passes if it is either a phone number or an email, but it is always posted
		// under "mobile". Only the first failing check shows a message.
		if (!(StringUtils.CheckIsPhone(mUserName) || StringUtils
				.CheckIsEmail(mUserName))) {
			DlgUtil.showToastMessage(this, "手机号输入有误");
		} else if (!StringUtils.CheckIsPwd(mPwd)) {
			DlgUtil.showToastMessage(this, "密码输入有误");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", mUserName);
			params.addBodyParameter("passwd", mPwd);
			new HttpPost<GsonObjModel<UserInfo>>("/service/index.php?controller=login", params, this) {
				@Override
				public void onParseSuccess(GsonObjModel<UserInfo> response,
						String result) {
					// The success check is case-insensitive and called on the constant, so a null
					// code simply counts as not successful.
					if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(response.code)) {
						KeyboardUtil.hideSystemKeyBoard(mContext, mEdtPwd);
						LoginInfo.mUserInfo = response.resultCode;
						token = LoginInfo.getToken();
						userID = LoginInfo.getUserID();
						memberType = LoginInfo.mUserInfo.act;
						avatars = LoginInfo.mUserInfo.avatar;
						easemobName = LoginInfo.mUserInfo.easemob_name;
						saveLoginInfo();
						LoginInfo.loginHX();
						finish();
					}
				}
				@Override
				public void onParseError(GsonObjModel<String> response, String result) {
					// Every parse error ends in a toast that carries the server's message text.
					super.onParseError(response, result);
					DlgUtil.showToastMessage(LoginZhisheActivity.this,  "登录失败:"+ response.message);
				}
			};
		}
	}

	/**
	 * These fields are filled by whichever success callback ran last and are read only by
	 * saveLoginInfo, so they must be set before it is called.
	 */
	private String token;
	private String userID;
	private String memberType;
	private String easemobName;
	private String avatars;

	/**
	 * 保存登录信息
	 */
	private void saveLoginInfo() {
		// UserName and UserPwd are read back by initDataLogin on the next launch; the user id is
		// stored under the key "anonymity".
		SharedPreferences.Editor edit = mSharePreferences.edit();
		edit.putBoolean("remenberPwdName", true);
		edit.putString("UserName", mUserName);
		edit.putString("UserPwd", mPwd);
		edit.putString("myToken", token);
		edit.putString("anonymity", userID);
		edit.putString("memberType", memberType);
		edit.putString("avatars", avatars);
		// commit writes synchronously, so the values are on disk before the calling callback
		// reaches finish.
		edit.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加以下代码 **/
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}	
	}
}
