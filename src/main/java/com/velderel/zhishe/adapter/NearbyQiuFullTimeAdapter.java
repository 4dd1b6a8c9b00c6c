/*
 * Shows NearbyQiuFullTimeEntity items as item_nearby_qiu_fulltime rows with the resume name,
 * keyword and the date part of the time. The title given at construction decides, for the whole
 * adapter, whether the location row is hidden.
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
import com.velderel.zhishe.model.NearbyQiuFullTimeEntity;
import com.velderel.zhishewang.R;

import java.util.List;

public class NearbyQiuFullTimeAdapter extends BaseAdapter{
	
	private Context mContext;
	
	private List<NearbyQiuFullTimeEntity> data;
	
	/**
	 * Fixed for the adapter's lifetime, so the location check in getView gives the same answer for
	 * every row.
	 */
	private String title;
	
	public NearbyQiuFullTimeAdapter(Context mContext,List<NearbyQiuFullTimeEntity> data,String title) {
		this.mContext = mContext;
		this.data = data;
		this.title = title;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_nearby_qiu_fulltime, null);
			
			viewholder.tvJobName = (TextView) convertView.findViewById(R.id.tv_job_name);
			viewholder.tvJobType = (TextView) convertView.findViewById(R.id.tv_job_type);
			viewholder.tvReleaseTime = (TextView) convertView.findViewById(R.id.tv_release_time);
			viewholder.trLocation = (TableRow) convertView.findViewById(R.id.tr_location);
			
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		NearbyQiuFullTimeEntity nearbyQiuFullTimeEntity = data.get(position);
		//这几类简历不显示位置
		if(title.equals("求职简历") || title.equals("商务服务简历") || title.equals("生产行业简历")){
			viewholder.trLocation.setVisibility(View.GONE);
		}
		viewholder.tvJobName.setText(nearbyQiuFullTimeEntity.resume_name);
		viewholder.tvJobType.setText(nearbyQiuFullTimeEntity.keyword);
		String time = TimeUtil.timesOne(nearbyQiuFullTimeEntity.time);
		// Keeps the first ten characters of the formatted time; a shorter string throws
		// StringIndexOutOfBoundsException.
		viewholder.tvReleaseTime.setText(time.substring(0, 10));
		return convertView;
	}
	
	public class ViewHolder {
		TextView tvJobName; //简历名称
		TextView tvJobType; //关键词
		TextView tvReleaseTime; //发布时间
		TableRow trLocation; //位置
	}
}
