/*
 * Binds MyCollestEntity records to item_collect rows showing a coloured type tag, title, area, pay
 * with settlement, a date and a selection checkbox. Selection is stored in each entity through
 * setChkSeleted and isChkSeleted rather than in the views, so ticks survive row recycling. Each
 * bind attaches a listener tied to the current position and then sets the checkbox from the
 * entity.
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
import com.velderel.zhishe.model.MyCollestEntity;
import com.velderel.zhishewang.R;

import java.util.HashMap;
import java.util.List;

public class MyCollsetAdapter extends BaseAdapter {
	private Context mContext;
	public List<MyCollestEntity> myCollestEntity;

	public MyCollsetAdapter(Context mContext,
			List<MyCollestEntity> myCollestEntity) {
		super();
		this.mContext = mContext;
		this.myCollestEntity = myCollestEntity;
	}

	@Override
	public int getCount() {
		return myCollestEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return myCollestEntity.get(position);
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
		// The date is formatted here and later cut to its first ten characters, so timesOne must
		// return at least ten or substring throws StringIndexOutOfBoundsException.
		String recruitTime = TimeUtil
				.timesOne(myCollestEntity.get(position).recruit_time);
		viewHolder.tvColor.setText(myCollestEntity.get(position).property);
		// color is trimmed before Color.parseColor, which throws IllegalArgumentException on a
		// value it cannot read.
		viewHolder.tvColor.setBackgroundColor(Color
				.parseColor(myCollestEntity.get(position).color.trim()));
		viewHolder.tvNickname
				.setText(myCollestEntity.get(position).recruit_name);
		viewHolder.tvLocation.setText(myCollestEntity.get(position).area_name);
		// Pay text is plain concatenation with no separator; "300" and "abc" give "300abc".
		viewHolder.tvSettlement.setText(myCollestEntity.get(position).recruit_money 
				+ myCollestEntity.get(position).settlement);
		viewHolder.tvRecruitTime.setText(recruitTime.substring(0, 10));
		// The new listener is attached before setChecked. If setChecked changes the state, the
		// callback writes the entity's own value back to the same entity, so the flag stays
		// unchanged and the row's previous item is never touched.
		viewHolder.isSelected
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							myCollestEntity.get(position).setChkSeleted(true);
						} else {
							myCollestEntity.get(position).setChkSeleted(false);
						}

					}
				});
		viewHolder.isSelected.setChecked(myCollestEntity.get(position).isChkSeleted());
		return convertView;
	}

	public class ViewHolder {
		TextView tvColor;
		TextView tvNickname;
		TextView tvLocation;
		TextView tvRecruitTime;
		TextView tvSettlement;
		CheckBox isSelected;
	}

	HashMap<String, Boolean> chkStatus = new HashMap<String, Boolean>();
}
