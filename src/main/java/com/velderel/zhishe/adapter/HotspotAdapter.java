/*
 * Lists hot recruitment entries (HotspotEntity) in the item_hot_list layout. Each row shows the
 * recruit name, company name, money joined to the settlement text, certification status, vip text
 * and a date cut to ten characters. Rows are recycled through a ViewHolder held in the view's tag,
 * and all six texts are reset on every bind so that reused rows show only current data.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.util.TimeUtil;
import com.velderel.zhishe.model.HotspotEntity;
import com.velderel.zhishewang.R;

import java.util.List;

public class HotspotAdapter extends BaseAdapter {
	private List<HotspotEntity> hotspotEntity;
	private Context mContext;

	public HotspotAdapter(Context mContext, List<HotspotEntity> hotspotEntity) {
		this.mContext = mContext;
		this.hotspotEntity = hotspotEntity;
	}

	@Override
	public int getCount() {
		return hotspotEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return hotspotEntity.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_hot_list, null);
			viewHolder.tvRecruitName = (TextView) convertView
					.findViewById(R.id.tv_recruit_name);
			viewHolder.tvCompanyName = (TextView) convertView
					.findViewById(R.id.tv_company_name);
			viewHolder.tvMoney = (TextView) convertView
					.findViewById(R.id.tv_money);
			viewHolder.tvCertStatus = (TextView) convertView
					.findViewById(R.id.tv_cert_status);
			viewHolder.tvVip = (TextView) convertView.findViewById(R.id.tv_vip);
			viewHolder.tvRecruitTime = (TextView) convertView
					.findViewById(R.id.tv_recruit_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the first ten characters of this string are shown below, so TimeUtil.timesOne must
		// return at least ten characters or substring throws StringIndexOutOfBoundsException.
		String recruitTime = TimeUtil.timesOne(hotspotEntity.get(position).recruit_time);
		
		viewHolder.tvRecruitName.setText(hotspotEntity.get(position).recruit_name);
		viewHolder.tvCompanyName.setText(hotspotEntity.get(position).company_name);
		// recruit_money and settlement are concatenated with no separator, for example "A" + "B"
		// shows "AB".
		viewHolder.tvMoney.setText(hotspotEntity.get(position).recruit_money + hotspotEntity.get(position).settlement);
		viewHolder.tvCertStatus.setText(hotspotEntity.get(position).company_cert);
		// The vip and company_cert values are shown exactly as stored in the entity.
		viewHolder.tvVip.setText(hotspotEntity.get(position).vip);
		viewHolder.tvRecruitTime.setText(recruitTime.substring(0, 10));
		return convertView;
	}

	/**
	 * Caches the six TextViews of an item_hot_list row so that recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView tvRecruitName;
		TextView tvCompanyName;
		TextView tvMoney;
		TextView tvCertStatus;
		TextView tvVip;
		TextView tvRecruitTime;
	}
}
