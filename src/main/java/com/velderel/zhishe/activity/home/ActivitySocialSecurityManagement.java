/*
 * Menu screen for social security. Tapping the insurance-info row opens
 * ActivitySocialSecurityDetails and tapping the bill row opens ActivitySocialSecurityBillDetails,
 * neither with extras.
 */
package com.velderel.zhishe.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;

import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velderel.zhishewang.R;

public class ActivitySocialSecurityManagement extends BaseActivity {

	@ViewInject(R.id.tr_canbao_info)
	private TableRow trCanbaoInfo;// 参保信息
	@ViewInject(R.id.tr_shebao_bill)
	private TableRow trShebaoBill;// 社保账单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_security_management);
		ViewUtils.inject(this);
		setTitle("社保管理");
	}

	/**
	 * Bound to both rows by ViewUtils.inject in onCreate; any other id falls through to the empty
	 * default.
	 */
	@OnClick({ R.id.tr_canbao_info, R.id.tr_shebao_bill })
	public void myClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tr_canbao_info:
			intent = new Intent(ActivitySocialSecurityManagement.this,
					ActivitySocialSecurityDetails.class);
			startActivity(intent);
			break;
		case R.id.tr_shebao_bill:
			intent = new Intent(this, ActivitySocialSecurityBillDetails.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
