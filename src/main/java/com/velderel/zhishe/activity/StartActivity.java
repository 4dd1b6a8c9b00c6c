/*
 * Splash screen. It sets the file work path and the server host and port, taking them from system
 * properties with fallbacks. On the first launch it clears a preference flag and opens the welcome
 * screen, passing the main class along. On later launches it posts a runnable that opens
 * MainActivity after two seconds. onStop cancels that runnable, and onRestart posts it again for a
 * full new wait.
 */
package com.velderel.zhishe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.common.util.FileUtils;
import com.common.util.MyUrlUtils;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishewang.R;

/**启动界面*/

public class StartActivity extends Activity implements
		OnClickListener {
	private ImageView mBG;
	/**
	 * This is the preference key for the first-launch flag; a missing key counts as a first
	 * launch.
	 */
	public static String Setting_Is_First = "Is_First";
	private Context mContext;
	private SharedPreferences mSharePreferences;
	private Handler mHandler = new Handler();
	private Runnable mOpenMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题
		setContentView(R.layout.activity_start);
        FileUtils.setWorkPath(this, "ZSW");
        // When the property is unset, getProperty returns the fallback. Integer.getInteger
        // likewise returns 8081 when the port property is missing or cannot be parsed.
        MyUrlUtils.mHost=System.getProperty("zhishe.host", "http://203.0.113.10");
		MyUrlUtils.mPort=Integer.getInteger("zhishe.port", 8081);
	
		mBG = (ImageView) findViewById(R.id.image_BG);
		mBG.setOnClickListener(this);
		initAcitivity();
	}

	private void initAcitivity() {
		mContext = getApplicationContext();

		mSharePreferences = this.getSharedPreferences(LoginInfo.App_Setting,
				Context.MODE_PRIVATE);

		Boolean bIsFirst = mSharePreferences.getBoolean(
				Setting_Is_First, true);

		if (bIsFirst) {
			SharedPreferences.Editor editor = mSharePreferences.edit();
			editor.putBoolean(Setting_Is_First, false);
			// commit writes synchronously, so the flag is saved before this screen finishes.
			editor.commit();
			// 显示引导页
			Intent intent = new Intent();
			intent.setClassName(mContext,
					"com.common.view.WelcomeActivity");
			// The Class object travels as a Serializable extra.
			intent.putExtra("main_class", MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			mHandler.postDelayed(mOpenMain = new Runnable() {
				public void run() {
					Intent it = new Intent(mContext, MainActivity.class);
					startActivity(it);
					StartActivity.this.finish();
				}
			}, 2000);
		}
	}

	// 离开启动页时停止计时，回到启动页后重新等待两秒
	@Override
	protected void onStop() {
		super.onStop();
		mHandler.removeCallbacks(mOpenMain);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// mOpenMain is null on the first-launch path, since no runnable is created there, so
		// nothing is reposted.
		if (mOpenMain != null)
			mHandler.postDelayed(mOpenMain, 2000);
	}

	@Override
	public void onClick(View view) {
		// There are no cases, so a click on the background does nothing.
		switch (view.getId()) {
		
			default:
				break;
		}
	}

}
