/*
 * Shows the 我的招聘 screen, where the single handled row, tv_certification, opens enterprise
 * certification through an implicit intent action string. xUtils injection runs after
 * setContentView, and the @OnClick binding on myClick depends on it.
 */
package com.velderel.zhishe.activity.user_center.enterprise;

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
 * 我的招聘
 */
public class ActivityMyRecruitment extends BaseActivity {
	@ViewInject(R.id.tv_certification)
	private TextView	tvCertification;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_recruitment);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		setTitle("我的招聘");
		
	}

	@OnClick({R.id.tv_certification})
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.tv_certification:// 企业认证
			// If no activity declares this action, startActivity throws ActivityNotFoundException.
			Intent intent= new Intent("com.velderel.zhishe.activity.ActivityEnterpriseCertification");
			startActivity(intent);
			break;
		}
	}
}
