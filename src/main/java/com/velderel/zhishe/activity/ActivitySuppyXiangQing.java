/*
 * Shows the details of one supply listing. onCreate binds the annotated views and then posts the
 * login token, the user id and the launching intent's "id" extra to the supply info endpoint. On a
 * success code the parsed entity replaces the empty placeholder created in onCreate, and showInfo
 * copies its fields into the text views. Any other outcome leaves the fields as the layout defines
 * them.
 */
package com.velderel.zhishe.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.SuppyXiangQingEntity;
import com.velderel.zhishewang.R;

/**供应详情*/

public class ActivitySuppyXiangQing extends BaseActivity {

	/**
	 * These fields stay null until ViewUtils.inject runs in onCreate, which binds each one to the
	 * view with the id in its annotation.
	 */
	@ViewInject(R.id.tv_xq_name)
	TextView tvXqName;
	
	@ViewInject(R.id.tv_xq_time)
	TextView tvXqTime;
	
	@ViewInject(R.id.tv_xq_num)
	TextView tvXqNum;
	
	@ViewInject(R.id.tv_xq_people_number)
	TextView txXqPeopleNumber;
	
	@ViewInject(R.id.tx_xq_job_type)
	TextView txXqJobType;
	
	@ViewInject(R.id.tv_xq_salary)
	TextView txXqSalary;
	
	@ViewInject(R.id.tv_xq_people_case)
	TextView txXqPeopleCase;
	
	@ViewInject(R.id.tv_xq_linkman)
	TextView txXqLinkman;
	
	@ViewInject(R.id.tv_xq_phone)
	TextView txXqPhone;
	
	@ViewInject(R.id.tv_xq_job_suffer)
	TextView txXqJobSuffer;
	
	@ViewInject(R.id.tv_collect)
	TextView tvCallect;
	
	@ViewInject(R.id.tv_call)
	TextView tvCall;
	private SuppyXiangQingEntity suppyXiangQing;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supply_xiangqing);
		// This must come after setContentView so that the annotated ids can be found in the
		// inflated layout; showInfo depends on these bindings.
		ViewUtils.inject(this);
		setTitle("详情");
		suppyXiangQing=new SuppyXiangQingEntity();
		getSuppyXiangQing();
	}	
	
	private void getSuppyXiangQing() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		// If the launching intent has no "id" extra, getStringExtra returns null and that value is
		// what gets posted.
		params.addBodyParameter("supply_id", getIntent().getStringExtra("id"));
		new HttpPost<GsonObjModel<SuppyXiangQingEntity>>("/service/index.php?controller=user_supply&action=info", params, this) {
			@Override
			public void onParseSuccess(GsonObjModel<SuppyXiangQingEntity> model, String vlaue) {
				// Only the success code updates the screen. Other codes are ignored, and the empty
				// onParseError below also leaves the screen unchanged.
				if (HttpBase.HTTP_CODE_SUCCESS.equals(model.code)) {
					suppyXiangQing= model.resultCode;
					showInfo(suppyXiangQing);
				}
			}
			@Override
			public void onParseError(GsonObjModel<String> model, String rawMsg) {
			}
		};
	}

	/**数据显示*/
	private void showInfo(SuppyXiangQingEntity info) {
		tvXqName.setText(info.supply_name);
		tvXqTime.setText(info.time);
		txXqPeopleNumber.setText(info.supply_number);
		txXqJobType.setText(info.type);
		// The amount and the settlement text are joined with no separator, so "200" and "/day" are
		// shown as "200/day".
		txXqSalary.setText(info.supply_money+info.settlement);
		txXqPeopleCase.setText(info.supply_situation);
		txXqLinkman.setText(info.supply_contacts);
		txXqPhone.setText(info.supply_phone);
		txXqJobSuffer.setText(info.year);
	}

}
