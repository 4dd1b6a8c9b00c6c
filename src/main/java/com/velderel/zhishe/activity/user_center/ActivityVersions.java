/*
 * Shows the version screen: it sets the activity_versions layout, runs xUtils injection and titles
 * the page 版本检测, with no other behaviour.
 */
package com.velderel.zhishe.activity.user_center;

import android.os.Bundle;

import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.velderel.zhishewang.R;

/**
 * 版本
 */
public class ActivityVersions extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_versions);
		ViewUtils.inject(this);
		setTitle("版本检测");
	}
}
