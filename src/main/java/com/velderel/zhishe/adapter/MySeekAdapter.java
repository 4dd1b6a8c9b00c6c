/*
 * Shows the kewword of each HomeSeekEntity as a single text row from item_home_seek, reusing
 * recycled views through the ViewHolder kept in the view's tag.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderel.zhishe.model.HomeSeekEntity;
import com.velderel.zhishewang.R;

import java.util.List;

public class MySeekAdapter extends BaseAdapter{

	private Context mContext;
	
	/**
	 * Holds the caller's list reference, so getCount and getView always read its current contents.
	 */
	private List<HomeSeekEntity> homeSeekEntity ;
	
	public MySeekAdapter(Context mContext,List<HomeSeekEntity> homeSeekEntity) {
		this.mContext = mContext;
		this.homeSeekEntity = homeSeekEntity;
	}
	
	@Override
	public int getCount() {
		return homeSeekEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return homeSeekEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they stay tied to an entry only while the list order does not
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_seek, null);
			viewHolder.tvItemSeek = (TextView) convertView.findViewById(R.id.tv_item_seek);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, fresh or recycled, so a reused row never keeps the previous entry's
		// keyword.
		viewHolder.tvItemSeek.setText(homeSeekEntity.get(position).kewword);
		return convertView;
	}
	
	public class ViewHolder {
		TextView tvItemSeek;
	}
}
