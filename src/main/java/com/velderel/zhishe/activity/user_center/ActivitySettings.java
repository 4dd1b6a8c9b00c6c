/*
 * A settings screen whose four rows open the password change flow, the version screen, the about
 * screen, or a logout confirmation popup. The popup view is inflated once in initView, and its two
 * buttons are routed to the onClick override rather than to myClick. Confirming logout overwrites
 * the stored login strings in shared preferences, drops the in-memory user info, closes the popup
 * and finishes the activity. The password flow is started for a result, and a result code of 1
 * finishes this screen as well.
 */
package com.velderel.zhishe.activity.user_center;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishewang.R;

/**
* 设置
*/
public class ActivitySettings extends BaseActivity {
	@ViewInject(R.id.tv_change_pwd)
	private TextView					tvChangePwd;
	@ViewInject(R.id.tv_versions)
	private TextView					tvVersions;
	@ViewInject(R.id.tv_about_us)
	private TextView					tvAboutUs;
	@ViewInject(R.id.tv_logout)
	private TextView					tvLogout;

	/**
	 * Rebuilt by createPopLogout on each logout tap; onClick dismisses it, so its buttons only
	 * work after a popup has been created.
	 */
	private PopupWindow					mPopLogout;
	/**
	 * Inflated once and reused by every popup that createPopLogout builds.
	 */
	private View						mPopLogoutView;
	/**
	 * Assigned only when logout is confirmed, just before clearInfo, which reads it.
	 */
	private SharedPreferences			mSharePreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// Injection must follow setContentView so the @ViewInject fields and the @OnClick binding
		// on myClick can find their views.
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		setTitle("设置");
		mPopLogoutView = LayoutInflater.from(this).inflate(R.layout.pop_logout,
				null);
		// These listeners are the activity itself, so popup clicks arrive in onClick, not in
		// myClick.
		mPopLogoutView.findViewById(R.id.tv_cancel_logout)
				.setOnClickListener(this);
		mPopLogoutView.findViewById(R.id.tv_confirm_logout)
				.setOnClickListener(this);
	}

	@OnClick({ R.id.tv_change_pwd, R.id.tv_versions, R.id.tv_about_us,
			R.id.tv_logout })
	public void myClick(View v) {
		switch (v.getId()) {
			case R.id.tv_change_pwd:
				// Started by action string, with request code 1 matching the check in
				// onActivityResult.
				Intent intent =new Intent("com.velderel.zhishe.login.ForgetPwdZhisheActivity");
				intent.putExtra("forgot_reset_pwd", "2"); //修改密码
				startActivityForResult(intent, 1);
				break;
			case R.id.tv_versions:
				intent = new Intent(this, ActivityVersions.class);
				startActivity(intent);
				break;
			case R.id.tv_about_us:
				intent = new Intent(this, ActivityAboutUs.class);
				startActivity(intent);
				break;
			case R.id.tv_logout:
				// A null token counts as logged out, so the user gets a toast instead of the
				// popup.
				if (LoginInfo.getToken() == null) {
					DlgUtil.showToastMessage(this, "亲，您还没有登录哦。");
				} else {
					createPopLogout();
				}
				break;

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId())
		{
			case R.id.tv_confirm_logout:
				// Mode 0 is MODE_PRIVATE; this must run before clearInfo, which uses the field.
				mSharePreferences = getSharedPreferences(LoginInfo.App_Setting,0);
				clearInfo();
				LoginInfo.mUserInfo = null;
				mPopLogout.dismiss();
				finish();
				break;
			case R.id.tv_cancel_logout:
				mPopLogout.dismiss();
				break;
		}
	}

	/**
	 * Writes null under six login keys and commits; a null putString removes the key, so later
	 * reads of these keys get their defaults.
	 */
	private void clearInfo() {
		SharedPreferences.Editor editor = mSharePreferences.edit();

		String UserName = null;
		String UserPwd = null;
		String myToken = null;
		String anonymity = null;
		String memberType = null;
		String avatars = null;

		boolean m_bRemenberPWD = mSharePreferences.getBoolean(
				"remenberPwdName", false);
		// 如果记住了密码
		if (m_bRemenberPWD) {
			mSharePreferences.getString("UserName", null);
			mSharePreferences.getString("UserPwd", null);
			mSharePreferences.getString("memberType", null);
			mSharePreferences.getString("anonymity", null);
			mSharePreferences.getString("avatars", null);
			mSharePreferences.getString("myToken", null);
		}
		editor.putString("UserName", UserName);
		editor.putString("UserPwd", UserPwd);
		editor.putString("myToken", myToken);
		editor.putString("anonymity", anonymity);
		editor.putString("memberType", memberType);
		editor.putString("avatars", avatars);
		// commit writes synchronously, so the keys are cleared before finish runs.
		editor.commit();
	}

	private void getServiceLogout() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		new HttpPost<GsonObjModel<String>>("", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<String> resultInfo,
					String orgJson) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(resultInfo.code)) {
					if (LoginInfo.mUserInfo != null) {
						LoginInfo.mUserInfo.token = null;
					}
					mPopLogout.dismiss();
					finish();
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> resultInfo,
					String orgJson) {
				super.onParseError(resultInfo, orgJson);
			}
		};
	}

	private void createPopLogout() {
		mPopLogout = new PopupWindow(mPopLogoutView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, false);
		// A non-null background lets the popup react to outside touches and the back key and
		// dismiss itself.
		mPopLogout.setBackgroundDrawable(new BitmapDrawable());
		mPopLogout.setOutsideTouchable(true);
		mPopLogout.setFocusable(true);

		// Dims the activity window to half opacity while the popup is open; the dismiss listener
		// restores 1.0 on every path, whether cancel, confirm or an outside touch.
		final WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		mPopLogout.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});

		// A view still attached to another window cannot be shown again, so the popup is only
		// shown when the shared view has no parent.
		if (mPopLogoutView != null && mPopLogoutView.getParent() == null) {
			mPopLogout.showAtLocation(mPopLogoutView, Gravity.CENTER, 0, 0);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both values must be 1: the request code from the password row and a result code of 1
		// from that flow.
		if(resultCode==1 && requestCode==1){
			finish();
		}
	}
}
