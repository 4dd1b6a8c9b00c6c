/*
 * Lists RecruitmentTypeEntity entries as single text rows in the item_company_type layout, showing
 * each entry's type.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderel.zhishe.model.RecruitmentTypeEntity;
import com.velderel.zhishewang.R;

import java.util.List;

public class RecruitmentTypeAdapter extends BaseAdapter {

	Context context;

	/**
	 * Holds the caller's list reference; the adapter only reads it, so any change has to come from
	 * the caller.
	 */
	List<RecruitmentTypeEntity> listRecruitmentType;

	public RecruitmentTypeAdapter(Context context,
			List<RecruitmentTypeEntity> listRecruitmentType) {
		this.context = context;
		this.listRecruitmentType = listRecruitmentType;
	}

	@Override
	public int getCount() {
		return listRecruitmentType.size();
	}

	@Override
	public Object getItem(int position) {
		return listRecruitmentType.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so ids shift if the caller reorders or removes entries.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderRecruitmentType holderRecruitmentType;
		if (convertView == null) {
			// The holder is created and tagged only on a fresh inflation; recycled rows get it
			// back through getTag.
			holderRecruitmentType = new ViewHolderRecruitmentType();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_company_type, null);
			holderRecruitmentType.tvCompanyTypeName = (TextView) convertView
					.findViewById(R.id.tv_company_type_name);
			convertView.setTag(holderRecruitmentType);
		} else {
			holderRecruitmentType = (ViewHolderRecruitmentType) convertView.getTag();
		}
		// Set on every bind, so a reused row always shows the current entry's type.
		holderRecruitmentType.tvCompanyTypeName.setText(listRecruitmentType.get(position).type);
		return convertView;
	}
}
