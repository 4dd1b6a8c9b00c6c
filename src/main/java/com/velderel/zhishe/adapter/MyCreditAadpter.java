/*
 * Lists the extension entries of one MyCreditEntity, one row per entry with the user name and its
 * credit. The count and the items are read from myCreditEntity.extension on each call, so that
 * list must be non-null, and changes to it appear after the adapter is refreshed. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderel.zhishe.model.MyCreditEntity;
import com.velderel.zhishewang.R;

/**
 * 赚积分，推广赚积分 适配器
 */
public class MyCreditAadpter extends BaseAdapter {
	private Context mContext;
	private MyCreditEntity myCreditEntity;

	public MyCreditAadpter(Context mContext, MyCreditEntity myCreditEntity) {
		super();
		this.mContext = mContext;
		this.myCreditEntity = myCreditEntity;
	}

	@Override
	public int getCount() {
		return myCreditEntity.extension.size();
	}

	@Override
	public Object getItem(int position) {
		return myCreditEntity.extension.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_makemoney_integral, null);
			viewHolder.obtainName = (TextView) convertView
					.findViewById(R.id.obtain_name);
			viewHolder.jiangLi = (TextView) convertView
					.findViewById(R.id.tv_jianglijifen);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The entry is fetched once and both labels are read from it.
		MyCreditEntity.MyUserName myUserName = myCreditEntity.extension.get(position);

		viewHolder.obtainName.setText(myUserName.username);
		viewHolder.jiangLi.setText(myUserName.credit);

		return convertView;
	}

	public class ViewHolder {
		TextView obtainName;
		TextView jiangLi;
	}
}
