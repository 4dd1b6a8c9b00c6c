/*
 * Lists age choices from a list of ChooseAgeEntity, one text row per entity showing its age.
 * Recycled rows are reused, and their TextView is found through a ViewHolder stored as the row's
 * tag.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderel.zhishe.model.ChooseAgeEntity;
import com.velderel.zhishewang.R;

import java.util.List;

/**
 * 选择年龄的适配器
 *
 */

public class ChooseAgeAdapter extends BaseAdapter{
	private Context context;
	private List<ChooseAgeEntity> chooseAgeEntity;
	 
	public ChooseAgeAdapter(Context context,List<ChooseAgeEntity> chooseAgeEntity){
		this.context = context;
		this.chooseAgeEntity = chooseAgeEntity;
	}
	@Override
	public int getCount() {
		return chooseAgeEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return chooseAgeEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_age, null);
			viewHolder.tvChooseAge = (TextView) convertView.findViewById(R.id.tv_choose_age);
			
			// Keeping the holder in the tag lets a recycled row skip findViewById the next time it
			// is bound.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// This is set on every bind, new or recycled, so a reused row never keeps the age of the
		// item it showed before.
		viewHolder.tvChooseAge.setText(chooseAgeEntity.get(position).age);
	 
		return convertView;
	}

	/**
	 * Holds the single TextView of an inflated item_choose_age row.
	 */
	public class ViewHolder {
		TextView tvChooseAge;
		
	}

}
