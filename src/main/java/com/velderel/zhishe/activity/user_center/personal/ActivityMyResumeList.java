/*
 * Lists the logged-in user's resumes and offers buttons to create a new one. onCreate wires the
 * two create buttons (text and icon, both opening ActivityCreateNewResume) and the refresh button,
 * then posts the list request. A success code shows the refresh button and puts a new
 * ResumeListAdapter over the returned list; a parse error shows the empty-state layout and hides
 * both the list and refresh.
 */
package com.velderel.zhishe.activity.user_center.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.view.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velderel.zhishe.adapter.ResumeListAdapter;
import com.velderel.zhishe.login.LoginInfo;
import com.velderel.zhishe.model.ResumeListEntity;
import com.velderel.zhishewang.R;

import java.util.List;

/**
 * 我的简历
 */
public class ActivityMyResumeList extends BaseActivity {

	@ViewInject(R.id.lv_resume)
	ListView lvResume;
	@ViewInject(R.id.lin_not_resume)
	LinearLayout linNotResume;
	@ViewInject(R.id.tv_refresh_resume_list)
	TextView tvRefreshResumeList;

	/**
	 * Replaced by a new instance on each successful load, not refilled.
	 */
	ResumeListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_resume_list);
		ViewUtils.inject(this);
		setTitle("我的简历");
		
		showCreateResume();
		findViewById(R.id.tv_create_resume).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityMyResumeList.this, ActivityCreateNewResume.class));
			}
		});
		
		findViewById(R.id.iv_create_resume).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityMyResumeList.this, ActivityCreateNewResume.class));
			}
		});
		
		tvRefreshResumeList.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getServiceDataResumeList();
			}
		});
		
		getServiceDataResumeList();
	}

	/**
	 * Adds nothing to the base class, so the list is reloaded only by onCreate or the refresh
	 * button, not when returning from another screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	public void getServiceDataResumeList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", LoginInfo.getToken());
		params.addBodyParameter("uid", LoginInfo.getUserID());

		new HttpPost<GsonObjModel<List<ResumeListEntity>>>(
				"/service/index.php?controller=user_resume&action=list",
				params, this) {
			public void onParseSuccess(
					GsonObjModel<List<ResumeListEntity>> response, String result) {
				// The error code leaves the screen as it was.
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					tvRefreshResumeList.setVisibility(View.VISIBLE);
					List<ResumeListEntity> data = response.resultCode;
					adapter = new ResumeListAdapter(ActivityMyResumeList.this, data, lvResume);
					lvResume.setAdapter(adapter);
				} else if (HttpBase.HTTP_CODE_ERROR.equals(response.code)){
					
				} 
			}
			
			// Hiding the refresh button here means a later reload can only come from reopening the
			// screen.
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				linNotResume.setVisibility(View.VISIBLE);
				tvRefreshResumeList.setVisibility(View.GONE);
				lvResume.setVisibility(View.GONE);
			}
		};
	}
	
	
	
}
