/*
 * Sets the real-name authentication layout and title. Its only action is tapping tv_about_us,
 * which starts an activity by an action string.
 */
package com.velderel.zhishe.activity.user_center.personal;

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
 * @Description: 实名认证
 */
public class ActivityRealNameAuthentication extends BaseActivity {

	@ViewInject(R.id.tv_logout)
	private TextView tvLogout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_name_authentication);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		setTitle("实名认证");
	}

	@OnClick({ R.id.tv_about_us })
	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.tv_about_us:
			// The intent carries only an action name. It opens whichever activity declares that
			// action, and if none does, startActivity throws ActivityNotFoundException.
			startActivity(new Intent("com.velderel.fjhealth.ui.settings.ActivityAboutUs"));
			break;
		default:
			break;
		}
	}
}
