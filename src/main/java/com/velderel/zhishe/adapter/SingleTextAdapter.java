/*
 * Base for selection-dialog lists in which every row is one TextView. Subclasses supply only the
 * text for an item, and getView binds that text onto a reused holder.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderel.zhishewang.R;

import java.util.List;

/**
 * 选择弹框的列表：每行一个文字（item_company_type）
 */
abstract class SingleTextAdapter<T> extends BaseAdapter {

	Context context;

	List<T> list;

	SingleTextAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	/** 行上显示的文字 */
	abstract String text(T item);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent; the holder keeps the single text view, so recycled rows
			// skip the lookup.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_company_type, null);
			holder.tvCompanyTypeName = (TextView) convertView
					.findViewById(R.id.tv_company_type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvCompanyTypeName.setText(text(list.get(position)));
		return convertView;
	}
}
