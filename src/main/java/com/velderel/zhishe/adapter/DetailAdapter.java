/*
 * Shows social-security records (ShebaoAndGongjijin.shebao) in the item_detail layout. Each row
 * shows the begin and end dates, service charge, collecting fees and total cost, each passed
 * directly to setText. DetailGongjijinAdapter inflates the same layout and looks up the same view
 * ids, so a change to item_detail affects both lists.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderel.zhishe.model.ShebaoAndGongjijin;
import com.velderel.zhishewang.R;

import java.util.List;

public class DetailAdapter extends BaseAdapter {

	/**
	 * The list passed to the constructor is kept as is; getCount reads its size live.
	 */
	private List<ShebaoAndGongjijin.shebao> social_security;
	private Context mContext;

	public DetailAdapter(Context mContext, List<ShebaoAndGongjijin.shebao> social_security) {
		this.mContext = mContext;
		this.social_security = social_security;
	}

	@Override
	public int getCount() {
		return social_security.size();
	}

	@Override
	public Object getItem(int position) {
		return social_security.get(position);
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
					R.layout.item_detail, null);
			viewHolder.tvStartTime = (TextView) convertView
					.findViewById(R.id.tv_start_time);
			viewHolder.tvEndTime = (TextView) convertView
					.findViewById(R.id.tv_end_time);
			viewHolder.tvBasee = (TextView) convertView
					.findViewById(R.id.tv_basee);
			viewHolder.tvDaishou = (TextView) convertView
					.findViewById(R.id.tv_daishou);
			viewHolder.tvSum = (TextView) convertView.findViewById(R.id.tv_sum);
			// The holder goes into the tag so that a recycled row reuses these five lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Values map onto the view ids, not the field names: service_charge goes to tvBasee,
		// total_cost to tvSum and collecting_fees to tvDaishou. All five are set on every bind, so
		// a recycled row keeps nothing from its old position.
		viewHolder.tvBasee
				.setText(social_security.get(position).service_charge);
		viewHolder.tvSum
				.setText(social_security.get(position).total_cost);
		viewHolder.tvStartTime
				.setText(social_security.get(position).begin_date);
		viewHolder.tvEndTime.setText(social_security.get(position).end_date);
		viewHolder.tvDaishou
				.setText(social_security.get(position).collecting_fees);
		return convertView;
	}

	/**
	 * Holds the five TextViews of an item_detail row.
	 */
	public class ViewHolder {

		TextView tvStartTime;
		TextView tvEndTime;
		TextView tvBasee;
		TextView tvDaishou;
		TextView tvSum;

	}

}
