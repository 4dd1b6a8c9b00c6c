/*
 * Feeds a two-level ExpandableListView from a list of JobTypeEntity. Each entity is a group row
 * showing its type, and each entry of its member list is a child row showing its own type. Group
 * and child counts are read live from the public entity list on every call, so code that edits the
 * list must call notifyDataSetChanged for the view to follow. A group whose member is null reports
 * zero children, so getChildView is never asked for a row that has no data.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velderel.zhishe.model.JobTypeEntity;
import com.velderel.zhishewang.R;

import java.util.List;

/**
 * 功能描述:职位类别二级联动-适配器 
 *
 */
public class AdapterJobType extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * The constructor keeps this reference rather than building a new list, so later changes to it
	 * show up on the next refresh.
	 */
	public List<JobTypeEntity> entity;


	public   AdapterJobType (Context context,List<JobTypeEntity> entity) {
		this.context = context;
		this.entity=entity;
	}



	@Override
	public Object getChild(int groupPosition, int childPosition) {
		JobTypeEntity jobTypeEntity = entity.get(groupPosition);
		// A null member list yields null here instead of an exception, which matches the zero
		// count in getChildrenCount.
		return jobTypeEntity.member !=null?jobTypeEntity.member.get(childPosition):null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		JobTypeEntity jobTypeEntity = entity.get(groupPosition);
		// member is dereferenced without a null check here; that is only reached when
		// getChildrenCount reported at least one child for this group.
		JobTypeEntity.JobTypeMember zmember = jobTypeEntity.member.get(childPosition);

		
		
		View view;
		if(convertView==null){
		    // Inflated with a null parent, so the root layout_ attributes in the XML are not
		    // applied to the row.
		    view = LayoutInflater.from(context).inflate(R.layout.item_job_type_two,null);
		}else{
		    view=convertView;
		}
		TextView tv = (TextView) view.findViewById(R.id.tv_job_type_two);
		tv.setText(zmember.type);
		return tv;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		JobTypeEntity jobTypeEntity = entity.get(groupPosition);
		// For example, a group whose member is null reports 0 and shows nothing when expanded,
		// while one with three members reports 3.
		return jobTypeEntity.member !=null?jobTypeEntity.member.size():0;

	}

	@Override
	public Object getGroup(int groupPosition) {
		return entity.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return entity.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view;
		if(convertView==null){
		    // A recycled group row is reused as it is; only its text is replaced below.
		    view = LayoutInflater.from(context).inflate(R.layout.item_job_type_one, null);
		}else{
		    view=convertView;
		}
		TextView tv = (TextView) view.findViewById(R.id.tv_job_type_one);
		JobTypeEntity one =   entity.get(groupPosition);
		
		tv.setText(one.type);
		return tv;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
