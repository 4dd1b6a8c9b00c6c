/*
 * Shows the position-review screen. It inflates the layout, binds one injected text view and sets
 * the title, and its only behaviour is a click handler that opens another screen through an intent
 * action string.
 */
package com.velderel.zhishe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishewang.R;

/**
 * 职位点评
 * */
public class ActivityUserAppraise extends BaseActivity   {
	@ViewInject(R.id.tv_logout)
	private TextView tvLogout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_appraise);
        ViewUtils.inject(this);
        setTitle("职位点评");
	
	}

	@OnClick(R.id.tv_logout)
	public void myClick(View view) {
		switch (view.getId()) {
		case R.id.tv_logout:
			// This is an implicit intent matched by action. If no activity declares a matching
			// filter, startActivity throws ActivityNotFoundException.
			startActivity(new Intent("com.velderel.fjhealth.ui.settings.ActivityAboutUs"));
			break;

		default:
			break;
		}
	}

}
