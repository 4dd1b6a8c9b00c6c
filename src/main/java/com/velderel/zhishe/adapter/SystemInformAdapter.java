/*
 * System notice list adapter: each row shows one notice's content and its time formatted from
 * seconds. A holder kept in the row's tag avoids repeated lookups.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.util.TimeUtil;
import com.velderel.zhishe.model.SystemInformEneity;
import com.velderel.zhishewang.R;

import java.util.List;

/**
 * 系统通知列表：通知内容和时间
 */
public class SystemInformAdapter extends BaseAdapter {

	private Context mContext;

	private List<SystemInformEneity> systemInformEneity;

	public SystemInformAdapter(Context mContext, List<SystemInformEneity> systemInformEneity) {
		this.mContext = mContext;
		this.systemInformEneity = systemInformEneity;
	}

	@Override
	public int getCount() {
		return systemInformEneity.size();
	}

	@Override
	public Object getItem(int position) {
		return systemInformEneity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A fresh row is inflated and its two views are looked up once; recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_system_inform, null);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_inform_content);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_inform_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvContent.setText(systemInformEneity.get(position).content);
		// time is a string of seconds; blank gives empty text, so a notice with no time shows
		// none.
		viewHolder.tvTime.setText(TimeUtil.timesOne(systemInformEneity.get(position).time));
		return convertView;
	}

	/**
	 * Inner holder for the content and time views of one row.
	 */
	class ViewHolder {
		TextView tvContent;
		TextView tvTime;
	}
}
