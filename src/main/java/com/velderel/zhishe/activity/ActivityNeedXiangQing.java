/*
 * Shows one demand entry. onCreate creates an empty placeholder and calls getNeedXiangQing, which
 * posts the login token and uid with the id from the "needId" extra. On a success code the
 * returned entity replaces the placeholder, and showNeed writes its fields into the injected text
 * views. Any other code, or a parse error, leaves the screen unfilled.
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
import com.velderel.zhishe.model.NeedXiangQingEntity;
import com.velderel.zhishewang.R;

public class ActivityNeedXiangQing extends BaseActivity {

	private NeedXiangQingEntity needXiangQing;

	// 抬头
	@ViewInject(R.id.need_name)
	TextView needName;
	// 人数：
	@ViewInject(R.id.need_people_num)
	TextView needPeopleNum;

	@ViewInject(R.id.tv_proportion)
	TextView tvProportion;
	@ViewInject(R.id.tv_age)
	TextView tvAge;
	@ViewInject(R.id.tv_region)
	TextView tvRegion;
	@ViewInject(R.id.tv_deadline)
	TextView tvDeadline;
	@ViewInject(R.id.tv_treatment)
	TextView tvTreatment;
	@ViewInject(R.id.tv_jop_type)
	TextView tvJopType;
	@ViewInject(R.id.tv_job_exp)
	TextView tvJobExp;
	@ViewInject(R.id.tv_situation)
	TextView tvSituation;
	@ViewInject(R.id.tv_linkman)
	TextView tvLinkman;
	@ViewInject(R.id.tv_phone)
	TextView tvPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_need_xiangqing);
		ViewUtils.inject(this);
		setTitle("需求详情");
		needXiangQing = new NeedXiangQingEntity();
		// Runs after ViewUtils.inject so the response callback finds every view already bound.
		getNeedXiangQing();
	}

	public void getNeedXiangQing() {
		RequestParams params = new RequestParams();
		// {"controller":"user_demand","action":"info","token":"登陆的TOKEN","uid":"登陆的UID","demand_id":"需求列表的需求ID"}
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());
		params.addBodyParameter("demand_id",
				getIntent().getStringExtra("needId"));

		new HttpPost<GsonObjModel<NeedXiangQingEntity>>(
				"/service/index.php?controller=user_demand&action=info",
				params, ActivityNeedXiangQing.this) {
			@Override
			public void onParseSuccess(
					GsonObjModel<NeedXiangQingEntity> response, String result) {

				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					needXiangQing = response.resultCode;
					showNeed(needXiangQing);
				}
			}

			@Override
			public void onParseError(GsonObjModel<String> response,
					String result) {

			}
		};
	}

	private void showNeed(NeedXiangQingEntity needXiangQing) {
		// 抬头
		needName.setText(needXiangQing.demand_name);
		// 人数：
		needPeopleNum.setText(needXiangQing.demand_number);

		// Ratio is male then female joined by a colon, e.g. 3 and 2 give "3:2".
		tvProportion.setText(needXiangQing.male + ":" + needXiangQing.female);
		tvAge.setText(needXiangQing.age);
		// The three region parts are joined with single spaces.
		tvRegion.setText(needXiangQing.region_a + " " + needXiangQing.region_b
				+ " " + needXiangQing.region_c);
		// Period shown as begin~end, with both values exactly as the server sent them.
		tvDeadline
				.setText(needXiangQing.begin_date + "~" + needXiangQing.end_date);
		// Pay is demand_money followed directly by settlement, with no separator.
		tvTreatment.setText(needXiangQing.demand_money
				+ needXiangQing.settlement);
		tvJopType.setText(needXiangQing.type);
		tvJobExp.setText(needXiangQing.year);
		tvSituation.setText(needXiangQing.demand_situation);
		tvLinkman.setText(needXiangQing.demand_contacts);
		tvPhone.setText(needXiangQing.demand_phone);
	}
}
