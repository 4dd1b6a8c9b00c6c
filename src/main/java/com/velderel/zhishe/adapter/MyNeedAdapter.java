/*
 * Binds MyNeedEntity records to item_myneed rows showing the demand name, number, type and
 * formatted time, each with a checkbox. The tick state is kept in the entity through setChkSeleted
 * and isChkSeleted, so it survives row recycling. The list is public, so code holding the adapter
 * can read which entries are ticked.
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
import com.velderel.zhishe.model.MyNeedEntity;
import com.velderel.zhishewang.R;

import java.util.HashMap;
import java.util.List;

public class MyNeedAdapter extends BaseAdapter {
	private Context mContext;
	public List<MyNeedEntity> myNeedEntity;

	public MyNeedAdapter(Context mContext, List<MyNeedEntity> myNeedEntity) {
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
					R.layout.item_myneed, null);
			viewHolder.tvMyneedName = (TextView) convertView
					.findViewById(R.id.tv_myneed_name);
			viewHolder.tvMyneedNumber = (TextView) convertView
					.findViewById(R.id.tv_myneed_number);

			viewHolder.tvMyneedType = (TextView) convertView
					.findViewById(R.id.tv_myneed_type);
			viewHolder.tvMyneedTime = (TextView) convertView
					.findViewById(R.id.tv_myneed_time);

			viewHolder.isSelected = (CheckBox) convertView
					.findViewById(R.id.is_selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvMyneedName.setText(myNeedEntity.get(position).demand_name);
		viewHolder.tvMyneedNumber
		.setText(myNeedEntity.get(position).demand_number);
		viewHolder.tvMyneedType.setText(myNeedEntity.get(position).demand_type);
		// The full timesOne text is shown, with no cut to ten characters.
		String times = TimeUtil.timesOne(myNeedEntity.get(position).time);
		viewHolder.tvMyneedTime.setText(times);
		// The listener is attached before setChecked. If setChecked changes the box, the callback
		// stores the entity's own value back into it, so a bind never changes any entity's flag
		// and never reaches the row's previous item.
		viewHolder.isSelected
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The listener captures this bind's position and is replaced on every
						// later bind of the row.
						if (isChecked) {
							myNeedEntity.get(position).setChkSeleted(true);
						} else {
							myNeedEntity.get(position).setChkSeleted(false);
						}

					}
				});
		viewHolder.isSelected.setChecked(myNeedEntity.get(position).isChkSeleted());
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
