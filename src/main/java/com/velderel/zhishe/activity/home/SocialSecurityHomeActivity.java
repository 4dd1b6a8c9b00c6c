/*
 * Shows the social security landing screen. Its single entry view, tv_come_in, opens
 * WriteSocialSecurityActivity and passes the title extra "缴社保", which the next screen receives as
 * its title.
 */
package com.velderel.zhishe.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velderel.zhishewang.R;

/**
 * 社保首页
 */
public class SocialSecurityHomeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_security_home);
		findViewById(R.id.tv_come_in).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SocialSecurityHomeActivity.this,WriteSocialSecurityActivity.class);
				intent.putExtra("title", "缴社保");
				startActivity(intent);
			}
		});
	}
}
