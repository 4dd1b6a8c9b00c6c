/*
 * Lets the user pick a desired job type and return it to the calling screen. It fetches job-type
 * groups without sending any parameters, flattens every group's members into one list, and shows
 * that list. Tapping a row returns the member's type and id with result code 1000 and closes the
 * screen.
 */
package com.velderel.zhishe.activity.user_center.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.view.BaseActivity;
import com.velderel.zhishe.adapter.AdapterJobType;
import com.velderel.zhishe.adapter.JobTypeAdapter;
import com.velderel.zhishe.model.JobTypeEntity;
import com.velderel.zhishe.model.JobTypeEntity.JobTypeMember;
import com.velderel.zhishewang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:意向职位的选择
 */

public class JobObjectiveActivity extends BaseActivity implements
		View.OnClickListener {

	ListView lvJobObjective;
	public JobTypeAdapter adapter;
	public AdapterJobType adapterJobType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_objective);
		setTitle("求职意向");
		lvJobObjective = (ListView) findViewById(R.id.lv_job_objective);
		getServiceDataJobType();
		lvJobObjective.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The plain ListView has no header row, so position maps straight to the item
				// index.
				JobTypeMember jobTypeMember = (JobTypeMember) adapter.getItem(position);
				Intent intent = new Intent();
				intent.putExtra("jobObjectiveName", jobTypeMember.type);
				intent.putExtra("jobObjectiveId", jobTypeMember.id);
				// The caller has to check for result code 1000 and then read the extras
				// "jobObjectiveName" and "jobObjectiveId".
				setResult(1000, intent);
				finish();
			}
		});

	}

	public void getServiceDataJobType() {
		new HttpPost<GsonObjModel<List<JobTypeEntity>>>("/service/index.php?controller=recruit_job_type&action=list", JobObjectiveActivity.this) {

			@Override
			public void onParseSuccess(GsonObjModel<List<JobTypeEntity>> t, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(t.code)) {

					ArrayList<JobTypeMember> listJobType = new ArrayList<JobTypeEntity.JobTypeMember>();
					List<JobTypeEntity> entity = t.resultCode;
					// Members are added in group order. For example, groups with 2 and 3 members
					// give 5 rows, with the first group's members first.
					for (int i = 0; i < entity.size(); i++) {
						for (int j = 0; j < entity.get(i).member.size(); j++) {
							if (entity.get(i).member.size() != 0) {
								JobTypeMember jobTypeMember = entity.get(i).member.get(j);
								listJobType.add(jobTypeMember);
							}

						}
					}
					adapter = new JobTypeAdapter(JobObjectiveActivity.this, listJobType);
					lvJobObjective.setAdapter(adapter);

				}
				// An error code leaves the list empty and shows no message.
				if (HttpBase.HTTP_CODE_ERROR.equals(t.code)) {

				}

			}

			@Override
			public void onParseError(GsonObjModel<String> t, String result) {

			}
		};

	}

	@Override
	public void onClick(View v) {
		// Clicks go to BaseActivity's handler first. The switch here has only a default branch.
		super.onClick(v);
		switch (v.getId()) {

		default:
			break;
		}
	}

}
