/*
 * Lets the user pick a job type from a two-level expandable list and returns the pick to the
 * caller. initView sets the title, hides the group indicator and posts the type-list request. The
 * success handler builds AdapterJobType from the returned groups, while an error code or a parse
 * failure shows a toast. A child tap reads that group's member at the child position and finishes
 * with result code 7000.
 */
package com.velderel.zhishe.activity.release;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.common.http.HttpBase;
import com.common.http.HttpPost;
import com.common.http.model.GsonObjModel;
import com.common.util.DlgUtil;
import com.common.view.BaseActivity;
import com.velderel.zhishe.adapter.AdapterJobType;
import com.velderel.zhishe.model.JobTypeEntity;
import com.velderel.zhishewang.R;

import java.util.List;

public class ActivityChooseJobType extends BaseActivity implements View.OnClickListener{
	private ExpandableListView lvChooseJobType;
	public AdapterJobType adapterJobType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_job_type);
		initView();
		// The listener is attached before the response arrives. No child can be tapped until
		// onParseSuccess sets the adapter, so adapterJobType is set whenever this runs.
		lvChooseJobType.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
				JobTypeEntity jobTypeEntity=(JobTypeEntity) adapterJobType.getGroup(groupPosition);
				Intent intent=new Intent();
				// The parent id and the child id are joined with a comma. For example, pid 3 and
				// id 12 give "3,12".
				intent.putExtra("jobTypePidId", jobTypeEntity.member.get(childPosition).pid+","+jobTypeEntity.member.get(childPosition).id);
				intent.putExtra("jobTypeName", jobTypeEntity.member.get(childPosition).type);
				setResult(7000,intent);
				finish();
				// Returning true marks the click as consumed.
				return true;
			}
		});
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		setTitle("职业分类");
		lvChooseJobType=(ExpandableListView) findViewById(R.id.lv_job_type);
		// Passing null removes the default expand/collapse indicator from group rows.
		lvChooseJobType.setGroupIndicator(null);
		getServiceDataJobType();
	}
	public void getServiceDataJobType() {
		new HttpPost<GsonObjModel<List<JobTypeEntity>>>("/service/index.php?controller=recruit_job_type&action=list",ActivityChooseJobType.this){

			@Override
			public void onParseSuccess(GsonObjModel<List<JobTypeEntity>> response, String result) {
				if (HttpBase.HTTP_CODE_SUCCESS.equals(response.code)) {
					List<JobTypeEntity> entity=response.resultCode;
					adapterJobType=new AdapterJobType(ActivityChooseJobType.this, entity);
					lvChooseJobType.setAdapter(adapterJobType);
				}
				// A code that is neither success nor error does nothing, leaving the list empty.
				if(HttpBase.HTTP_CODE_ERROR.equals(response.code)){
					DlgUtil.showToastMessage(ActivityChooseJobType.this, response.message);
				}
			}
			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				DlgUtil.showToastMessage(ActivityChooseJobType.this, "错误信息:"+response.message);
			}};
	}
	
	
}
