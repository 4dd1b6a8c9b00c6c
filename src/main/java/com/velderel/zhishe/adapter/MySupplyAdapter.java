/*
 * Lists MySupplyEntity items in item_mysupply rows that show the name, number, type and date part
 * of the time, each with a checkbox. The checkbox writes its state straight into the entity
 * through setChkSeleted. Selection therefore lives in the data list rather than in the recycled
 * views. The public data field lets callers read which entries are selected.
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
import com.velderel.zhishe.model.MySupplyEntity;
import com.velderel.zhishewang.R;

import java.util.HashMap;
import java.util.List;

public class MySupplyAdapter extends BaseAdapter{
	
	private Context mContext;
	
	/**
	 * Public and holding the caller's list reference, so outside code reads the same entities
	 * whose selection flags the checkboxes update.
	 */
	public List<MySupplyEntity> data;
		
	HashMap<String, Boolean> chkStatus = new HashMap<String, Boolean>();
	
	public MySupplyAdapter(Context mContext,List<MySupplyEntity> data) {
		this.mContext = mContext;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mysupply,null);
			
			viewHolder.tvMySuppyName = (TextView) convertView.findViewById(R.id.tv_mysuppy_name);
			viewHolder.tvMySuppyNumber = (TextView) convertView.findViewById(R.id.tv_mysuppy_number);
			viewHolder.tvMySuppyType = (TextView) convertView.findViewById(R.id.tv_mysuppy_type);
			viewHolder.tvMySuppyTime = (TextView) convertView.findViewById(R.id.tv_mysuppy_time);
			viewHolder.isSelected = (CheckBox) convertView.findViewById(R.id.is_selected);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MySupplyEntity mySupplyEntity = data.get(position);
		String recruitTime = TimeUtil.timesOne(mySupplyEntity.time);
		viewHolder.tvMySuppyName.setText(mySupplyEntity.supply_name);
		viewHolder.tvMySuppyNumber.setText(mySupplyEntity.supply_number);
		viewHolder.tvMySuppyType.setText(mySupplyEntity.type);
		// Keeps the first ten characters of the formatted time; fewer than ten would throw
		// StringIndexOutOfBoundsException.
		viewHolder.tvMySuppyTime.setText(recruitTime.substring(0, 10));
		// The listener must be replaced before the setChecked below. A recycled checkbox still
		// holds the previous row's listener, so setChecked would otherwise write this entity's
		// state into the previous entity.
		viewHolder.isSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
				{
					mySupplyEntity.setChkSeleted(true);
				}
				else
				{
					mySupplyEntity.setChkSeleted(false);
				}
			}
		});
		// Restores the state from the entity; the listener just attached fires only if the state
		// changes, and then it stores the same value back.
		viewHolder.isSelected.setChecked(mySupplyEntity.isChkSeleted());
		return convertView;
	}
	
	public class ViewHolder{
		TextView tvMySuppyName;	
		TextView tvMySuppyNumber;
		TextView tvMySuppyType;
		TextView tvMySuppyTime;
		CheckBox isSelected;
	}
	
}
