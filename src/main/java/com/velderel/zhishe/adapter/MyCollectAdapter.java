/*
 * Binds saved resume records (ResumeDetailsEntity) to item_collect_resume rows, each with a
 * checkbox, so several rows can be ticked. The tick state lives in each entity's chkSeleted flag
 * rather than in the views, which lets it survive row recycling. getView copies the flag into the
 * checkbox, and a listener copies user changes back to the entity at the same position. The list
 * field is public, so code holding the adapter can read the flags.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.common.util.TimeUtil;
import com.velderel.zhishe.model.ResumeDetailsEntity;
import com.velderel.zhishewang.R;

import java.util.HashMap;
import java.util.List;

public class MyCollectAdapter extends BaseAdapter {
	private Context mContext;
	public List<ResumeDetailsEntity> myNeedEntity;

	public MyCollectAdapter(Context mContext,
			List<ResumeDetailsEntity> myNeedEntity) {
		super();
		this.mContext = mContext;
		this.myNeedEntity = myNeedEntity;
	}

	@Override
	public int getCount() {
		return myNeedEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return myNeedEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_collect_resume, null);
			viewHolder.tvMyneedName = (TextView) convertView
					.findViewById(R.id.tv_myneed_name);
			// tvMyneedNumber is bound to the tv_eara_name view and receives area_name below, not a
			// number.
			viewHolder.tvMyneedNumber = (TextView) convertView
					.findViewById(R.id.tv_eara_name);
			viewHolder.tvMyneedType = (TextView) convertView
					.findViewById(R.id.tv_resume_type);
			viewHolder.tvMyneedTime = (TextView) convertView
					.findViewById(R.id.tv_add_time);
			viewHolder.isSelected = (CheckBox) convertView
					.findViewById(R.id.is_selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvMyneedName
				.setText(myNeedEntity.get(position).resume_name);
		viewHolder.tvMyneedType.setText(myNeedEntity.get(position).type);

		viewHolder.tvMyneedNumber
				.setText(myNeedEntity.get(position).area_name);
		// The full formatted time is shown, without the ten-character cut used in the other
		// adapters here.
		String times = TimeUtil.timesOne(myNeedEntity.get(position).time);
		viewHolder.tvMyneedTime.setText(times);
		// Detach the recycled row's listener so setChecked does not update the previous item
		viewHolder.isSelected.setOnCheckedChangeListener(null);
		// The checkbox is driven from the entity on every bind, so a recycled row never shows the
		// previous item's tick.
		viewHolder.isSelected.setChecked(myNeedEntity.get(position).chkSeleted);
		viewHolder.isSelected
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							myNeedEntity.get(position).chkSeleted = true;
						} else {
							myNeedEntity.get(position).chkSeleted = false;
						}

					}
				});
		return convertView;
	}

	public class ViewHolder {
		TextView tvMyneedName;
		TextView tvMyneedNumber;
		TextView tvMyneedType;
		TextView tvMyneedTime;
		CheckBox isSelected;
	}

	HashMap<String, Boolean> chkStatus = new HashMap<String, Boolean>();
}
