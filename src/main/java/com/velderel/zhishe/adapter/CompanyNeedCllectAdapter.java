/*
 * Shows collected demand entries in the same item_collect layout as the supply list. Each row has
 * a coloured property tag, the demand name, demand money joined to the settlement text, a date cut
 * to ten characters and a checkbox. Ticking the box sets the entity's chkSeleted flag, so the
 * public data list holds the selection that other code reads. Recycled rows are reused through a
 * ViewHolder in the view's tag, and every field is rewritten on each bind.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.common.util.TimeUtil;
import com.velderel.zhishe.model.CompanyNeedCllectEntity;
import com.velderel.zhishewang.R;

import java.util.HashMap;
import java.util.List;

public class CompanyNeedCllectAdapter extends BaseAdapter {

	public List<CompanyNeedCllectEntity> data;

	private Context mContext;

	HashMap<String, Boolean> chkStatus = new HashMap<String, Boolean>();

	public CompanyNeedCllectAdapter(Context mContext,
			List<CompanyNeedCllectEntity> data) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_collect, null);
			viewHolder.tvColor = (TextView) convertView
					.findViewById(R.id.tv_color);
			viewHolder.tvNickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			viewHolder.tvLocation = (TextView) convertView
					.findViewById(R.id.tv_location);
			viewHolder.tvRecruitTime = (TextView) convertView
					.findViewById(R.id.tv_recruit_time);
			viewHolder.tvSettlement = (TextView) convertView
					.findViewById(R.id.tv_settlement);
			viewHolder.isSelected = (CheckBox) convertView
					.findViewById(R.id.is_selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The formatted time must be at least ten characters long, because only substring(0, 10)
		// of it is shown and a shorter string throws.
		String recruitTime = TimeUtil.timesOne(data.get(position).time);

		viewHolder.tvColor.setText(data.get(position).property);
		// Leading and trailing spaces are stripped first, so " #FF8800" parses as "#FF8800". An
		// unreadable colour makes Color.parseColor throw IllegalArgumentException.
		viewHolder.tvColor.setBackgroundColor(Color.parseColor(data.get(position).color.trim()));
		viewHolder.tvNickname.setText(data.get(position).demand_name);
		// This is plain concatenation: for example, "A" and "B" display as "AB", with nothing
		// inserted between them.
		viewHolder.tvSettlement.setText(data.get(position).demand_money
				+ data.get(position).settlement);
		viewHolder.tvRecruitTime.setText(recruitTime.substring(0, 10));

		// The new listener must be attached before setChecked. Otherwise the listener left on a
		// recycled checkbox from its earlier row would fire and change that older entity's flag.
		viewHolder.isSelected
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// The flag is written to the entity at the captured position, which
							// keeps the selection tied to the data rather than to the reused view.
							data.get(position).setChkSeleted(true);
						} else {
							data.get(position).setChkSeleted(false);
						}
					}
				});
		// The checkbox is bound from the model on every call, so a recycled row shows this
		// entity's state.
		viewHolder.isSelected.setChecked(data.get(position).isChkSeleted());

		return convertView;
	}

	/**
	 * Caches the row's views once at inflation so that binding a recycled row needs no
	 * findViewById calls.
	 */
	public class ViewHolder {

		TextView tvColor;
		TextView tvNickname;
		TextView tvLocation;
		TextView tvRecruitTime;
		TextView tvSettlement;
		CheckBox isSelected;
	}

}
