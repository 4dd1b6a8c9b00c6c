/*
 * Message list adapter: each row shows one entry's recruitment name, company name, notice body and
 * formatted time. A view holder kept in the row's tag means the views are looked up only once per
 * inflated row.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.util.TimeUtil;
import com.velderel.zhishe.model.MyMessageEntity;
import com.velderel.zhishewang.R;

import java.util.List;

/**
 * 我的消息：招聘名称、企业名称、通知内容和时间
 */
public class MessageAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyMessageEntity> myMessageEntity;

	public MessageAdapter(Context mContext, List<MyMessageEntity> myMessageEntity) {
		this.mContext = mContext;
		this.myMessageEntity = myMessageEntity;
	}

	@Override
	public int getCount() {
		return myMessageEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return myMessageEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row is inflated and looked up; a recycled row brings its holder along
		// through its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_message, null);
			viewHolder.tvRecruitName = (TextView) convertView.findViewById(R.id.tv_recruit_name);
			viewHolder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
			viewHolder.tvNotifyBody = (TextView) convertView.findViewById(R.id.tv_notify_body);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound from the entry at this position, so nothing from the row's
		// previous use survives.
		MyMessageEntity message = myMessageEntity.get(position);
		viewHolder.tvRecruitName.setText(message.recruit_name);
		viewHolder.tvCompanyName.setText(message.company_name);
		viewHolder.tvNotifyBody.setText(message.notify_body);
		// time is taken as seconds since the epoch; blank gives empty text, and non-numeric text
		// throws NumberFormatException.
		viewHolder.tvTime.setText(TimeUtil.timesOne(message.time));
		return convertView;
	}

	/**
	 * Inner, non-static holder for the four text views of one row.
	 */
	class ViewHolder {
		TextView tvRecruitName; // 招聘名称
		TextView tvCompanyName; // 企业名称
		TextView tvNotifyBody; // 通知内容
		TextView tvTime; // 时间
	}
}
