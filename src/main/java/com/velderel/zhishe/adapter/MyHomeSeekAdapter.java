/*
 * Binds HomeClickSeekEntity records to item_home_module rows showing the job title, company, date,
 * pay, a certification label and a member row. Rows are recycled through a ViewHolder in the tag,
 * and every shown field is rewritten on each bind, so a recycled row keeps nothing from its
 * previous item. The distance row is always hidden in this list.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.common.util.TimeUtil;
import com.velderel.zhishe.model.HomeClickSeekEntity;
import com.velderel.zhishewang.R;

import java.util.List;

/**
 * 点击招聘模块的适配器
 *
 */
public class MyHomeSeekAdapter extends BaseAdapter {
	private Context mContext;
	private List<HomeClickSeekEntity> homeClickSeekEntity;

	public MyHomeSeekAdapter(Context mContext,
			List<HomeClickSeekEntity> homeClickSeekEntity) {
		super();
		this.mContext = mContext;
		this.homeClickSeekEntity = homeClickSeekEntity;
	}

	@Override
	public int getCount() {
		return homeClickSeekEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return homeClickSeekEntity.get(position);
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
					R.layout.item_home_module, null);
			viewHolder.tvRecruitName = (TextView) convertView
					.findViewById(R.id.tv_recruit_name);

			viewHolder.tvCompanyName = (TextView) convertView
					.findViewById(R.id.tv_company_name);

			viewHolder.tvRecruitTime = (TextView) convertView
					.findViewById(R.id.tv_recruit_time);

			viewHolder.tvCertStatus = (TextView) convertView
					.findViewById(R.id.tv_cert_status);

			viewHolder.trHuiyuan = (TableRow) convertView
					.findViewById(R.id.tr_huiyuan);
			viewHolder.tvMoney = (TextView) convertView
					.findViewById(R.id.tv_money);
			viewHolder.trDistance = (TableRow) convertView
					.findViewById(R.id.tr_distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		HomeClickSeekEntity seek = homeClickSeekEntity.get(position);
		// The formatted recruit_time is cut to its first ten characters, so timesOne must return
		// at least ten or substring throws StringIndexOutOfBoundsException.
		String recruitTime = TimeUtil.timesOne(seek.recruit_time);
		viewHolder.tvRecruitName.setText(seek.recruit_name);
		viewHolder.tvCompanyName.setText(seek.company_name);
		viewHolder.tvRecruitTime.setText(recruitTime.substring(0, 10));
		// Pay and settlement are concatenated with no separator, so "300" and "abc" give "300abc".
		viewHolder.tvMoney.setText(seek.recruit_money	+ seek.settlement);
		// equals is called on company_cert and vip themselves, so both must be non-null; only "1"
		// counts as certified or as a member.
		if (seek.company_cert.equals("1")) {
			viewHolder.tvCertStatus.setText("已认证");
		} else {
			viewHolder.tvCertStatus.setText("未认证");
		}
		if (seek.vip.equals("1")) {
			viewHolder.trHuiyuan.setVisibility(View.VISIBLE);
		} else {
			viewHolder.trHuiyuan.setVisibility(View.GONE);
		}
		// The distance row is collapsed with GONE on every bind, so it takes no space in this
		// list.
		viewHolder.trDistance.setVisibility(View.GONE);
		return convertView;
	}

	public class ViewHolder {
		TextView tvRecruitName;
		TextView tvCertStatus;
		TableRow trHuiyuan;
		TextView tvCompanyName;
		TextView tvRecruitTime;
		TextView tvMoney;
		TableRow trDistance;
	}
}
