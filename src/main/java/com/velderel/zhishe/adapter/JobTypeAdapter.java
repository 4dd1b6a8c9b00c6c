/*
 * Shows a list of JobTypeMember entries as single left-aligned text rows, one per member, using
 * each member's type field as the label. Rows are recycled through a ViewHolder kept in the view
 * tag. The list is public and held by reference, so callers can replace or edit it and then
 * refresh the adapter.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderel.zhishe.model.JobTypeEntity;
import com.velderel.zhishewang.R;

import java.util.ArrayList;

public class JobTypeAdapter extends BaseAdapter {
	Context context;
	public ArrayList<JobTypeEntity.JobTypeMember> listJobType;

	public JobTypeAdapter(Context context, ArrayList<JobTypeEntity.JobTypeMember> listJobType) {
		super();
		this.context = context;
		this.listJobType = listJobType;
	}

	@Override
	public int getCount() {
		return listJobType.size();
	}

	@Override
	public Object getItem(int position) {
		return listJobType.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_single_textview_left, null);
			holder.tvSingleLeft = (TextView) convertView
					.findViewById(R.id.tv_single_left);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the text changes per bind, so a recycled row shows the new member's type.
		holder.tvSingleLeft.setText(listJobType.get(position).type);
		return convertView;
	}

	class ViewHolder {
		public TextView tvSingleLeft ;
	}
}
