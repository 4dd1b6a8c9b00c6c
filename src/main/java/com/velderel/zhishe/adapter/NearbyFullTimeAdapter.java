/*
 * Renders NearbyFullTimeEntity items as item_home_module rows. Each row shows the recruit name,
 * company, date, certification, a VIP row, pay plus settlement and an optional distance row. Every
 * bind sets each view on both the fresh and the recycled path, so no value from a previously shown
 * entry survives in a reused row.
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
import com.velderel.zhishe.model.NearbyFullTimeEntity;
import com.velderel.zhishewang.R;

import java.util.List;

public class NearbyFullTimeAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<NearbyFullTimeEntity> data;
	
	
	/**
	 * Leaves mContext and data unset; the two-argument constructor is the one that supplies them.
	 */
	public NearbyFullTimeAdapter(){
		
	}
	
	public NearbyFullTimeAdapter(Context mContext,List<NearbyFullTimeEntity> data) {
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
		// Position doubles as the id, so ids follow list order rather than the entries themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Child views are found once per inflated row and are then carried in the tag for every
		// later reuse.
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_home_module, null);
			
			viewholder.tvRecruitName = (TextView) convertView.findViewById(R.id.tv_recruit_name);
			viewholder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_company_name);
			viewholder.tvRecruitTime = (TextView) convertView.findViewById(R.id.tv_recruit_time);
			viewholder.tvCertStatus = (TextView) convertView.findViewById(R.id.tv_cert_status);
			viewholder.trHuiyuan = (TableRow) convertView.findViewById(R.id.tr_huiyuan);
			viewholder.trDistance = (TableRow) convertView.findViewById(R.id.tr_distance);
			viewholder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			viewholder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
			
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		NearbyFullTimeEntity nearbyFullTimeEntity = data.get(position);
		viewholder.tvRecruitName.setText(nearbyFullTimeEntity.recruit_name);
		viewholder.tvCompanyName.setText(nearbyFullTimeEntity.company_name);
		String recruitTime = TimeUtil.timesOne(nearbyFullTimeEntity.recruit_time);
		// First ten characters of the formatted recruit time; a shorter string throws
		// StringIndexOutOfBoundsException.
		viewholder.tvRecruitTime.setText(recruitTime.substring(0, 10));
		// Only "1" shows 已认证, and every other value shows 未认证; a null company_cert throws
		// NullPointerException.
		if(nearbyFullTimeEntity.company_cert.equals("1")){
			viewholder.tvCertStatus.setText("已认证");
		}else{
			viewholder.tvCertStatus.setText("未认证");
		}
		// GONE removes the VIP row from the layout entirely, and both branches run so a recycled
		// row is always reset.
		if(nearbyFullTimeEntity.vip.equals("1")){
			viewholder.trHuiyuan.setVisibility(View.VISIBLE);
		}else{
			viewholder.trHuiyuan.setVisibility(View.GONE);
		}
		//薪资
		viewholder.tvMoney.setText(nearbyFullTimeEntity.recruit_money + nearbyFullTimeEntity.settlement);
		//距离
		if(nearbyFullTimeEntity.distance!= null){
			// The text is set before the row is made visible again, so a recycled row that had
			// hidden it shows this entry's distance.
			viewholder.tvDistance.setText(nearbyFullTimeEntity.distance);
			viewholder.trDistance.setVisibility(View.VISIBLE);
		}else{
			// A null distance hides the whole distance row, not just its text; a recycled row
			// shows it again for an entry with a distance.
			viewholder.trDistance.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public class ViewHolder {
		TextView tvRecruitName; //招聘名称
		TextView tvCompanyName; //公司名称
		TextView tvRecruitTime; //招聘时间
		TextView tvCertStatus; //认证状态
		TableRow trHuiyuan; //会员
		TableRow trDistance; //距离
		TextView tvMoney; //薪资
		TextView tvDistance; //距离
	}
}
