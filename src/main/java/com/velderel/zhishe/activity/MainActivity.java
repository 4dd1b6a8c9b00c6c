/*
 * Main tab screen with four tabs. The constructor hands the fragment classes, icons and titles to
 * the tab base class. When no token is held, onCreate tries a silent login with credentials kept
 * in preferences. Success stores the user info, and failure shows a toast. The back button must be
 * pressed twice within two seconds to finish.
 */
package com.velderel.zhishe.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.common.ctrl.MyTabActivity;
import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.lidroid.xutils.http.RequestParams;
import com.velderel.zhishe.fragment.HomeFragment;
import com.velderel.zhishe.fragment.HotFragment;
import com.velderel.zhishe.fragment.PersonalFragment;
import com.velderel.zhishe.fragment.ReleaseFragment;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.login.model.UserInfo;
import com.velderel.zhishewang.R;

/**
 * 主界面
 */
public class MainActivity extends MyTabActivity {
	
	/** 切换的Fragment */
	private Class<?>[] fragmentArray = new Class<?>[] { HomeFragment.class, HotFragment.class,
			ReleaseFragment.class, PersonalFragment.class };

	/** 未选中的时的Icon */
	private int[] iconArray = new int[] { R.drawable.ic_home_normal, R.drawable.ic_hot_normal,
			R.drawable.ic_release_normal, R.drawable.ic_persional_normal };

	/** 选中时的Icon */
	private int[] iconArray_selected = new int[] { R.drawable.ic_home_press, R.drawable.ic_hot_press,
			R.drawable.ic_release_press, R.drawable.ic_persional_press }; 

	/** 标题 */
	private String[] titleArray = new String[] { "首页", "热点推荐", "发布信息", "我的" };

	public MainActivity() {
		// The four arrays run in parallel, so index i in each describes the same tab. They are set
		// by field initializers, which run before this constructor body.
		setFragments(fragmentArray, iconArray, iconArray_selected, titleArray);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		
		if (LoginInfo.getToken()==null) {
		    SharedPreferences mSharePreferences = getSharedPreferences(LoginInfo.App_Setting, Context.MODE_PRIVATE);
		    String mobile = mSharePreferences.getString("UserName", null);
		    String passwd = mSharePreferences.getString("UserPwd", null);
		    // A login is tried only when both the stored name and the stored password exist;
		    // otherwise nothing is sent.
		    if (mobile!=null&&passwd!=null) {
		    	login(mobile, passwd);
		    }	
		}
	}
	
	private void login(String mobile,String pwd) {
		RequestParams params= new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("passwd", pwd);
		new HttpPost<GsonObjModel<UserInfo>>("/service/index.php?controller=login", params,
				this) {
			@Override
			public void onParseSuccess(GsonObjModel<UserInfo> model,
					String vlaue) {
				
				if (HttpBase.HTTP_CODE_SUCCESS.equalsIgnoreCase(model.code)) {
					// Only a success code, compared without regard to case, replaces the shared
					// user info.
					LoginInfo.mUserInfo = model.resultCode;
				}
			}
			@Override
			public void onParseError(GsonObjModel<String> model, String rawMsg) {
				super.onParseError(model, rawMsg);
				// The toast joins the login-failed prefix with the server's message.
				DlgUtil.showToastMessage(MainActivity.this, "登录失败:"+model.message);
			}
		};;
	}

	private long exitTime = 0;

	public void onBackPressed() {
		// exitTime starts at 0, so the first press always shows the toast. If the toast appears at
		// t, a press at t+1500 finishes the screen, while a press at t+2500 shows the toast again
		// and restarts the window.
		if (System.currentTimeMillis() - exitTime > 2000) {

			DlgUtil.showToastMessage(this, "再点击一次退出登录！");
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

}
