/*
 * Shows accumulation-fund records (ShebaoAndGongjijin.gongjijin) using the item_detail layout and
 * the same view mapping as DetailAdapter. Each row shows the begin and end dates, service charge,
 * collecting fees and total cost. Rows are recycled through a ViewHolder kept in the view's tag,
 * and all five texts are rewritten on every bind.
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

public class DetailGongjijinAdapter extends BaseAdapter {

	private List<ShebaoAndGongjijin.gongjijin> accumulation_fund;
	private Context mContext;

	/**
	 * The caller's list is stored, not copied, so the adapter reflects later changes to it after
	 * notifyDataSetChanged.
	 */
	public DetailGongjijinAdapter(Context mContext,
			List<ShebaoAndGongjijin.gongjijin> accumulation_fund) {
		this.mContext = mContext;
		this.accumulation_fund = accumulation_fund;
	}

	@Override
	public int getCount() {
		return accumulation_fund.size();
	}

	@Override
	public Object getItem(int position) {
		return accumulation_fund.get(position);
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
			// Attaching the holder here is what lets the else branch recover the cached views from
			// a recycled row.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// service_charge is shown in tvBasee and collecting_fees in tvDaishou, the same placement
		// DetailAdapter uses, so both lists read alike.
		viewHolder.tvBasee.setText(accumulation_fund.get(position).service_charge);
		viewHolder.tvSum.setText(accumulation_fund.get(position).total_cost);
		viewHolder.tvStartTime.setText(accumulation_fund.get(position).begin_date);
		viewHolder.tvEndTime.setText(accumulation_fund.get(position).end_date);
		viewHolder.tvDaishou.setText(accumulation_fund.get(position).collecting_fees);

		return convertView;
	}

	/**
	 * Caches the five item_detail TextViews for one row.
	 */
	public class ViewHolder {

		TextView tvStartTime;
		TextView tvEndTime;
		TextView tvBasee;
		TextView tvDaishou;
		TextView tvSum;

	}

}
