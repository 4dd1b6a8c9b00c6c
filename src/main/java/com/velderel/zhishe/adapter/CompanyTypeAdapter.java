/*
 * Lists company types from a list of CompanyType as item_company_type rows, each showing the
 * entity's type text. A recycled row keeps a ViewHolderCompanyType in its tag, so binding it only
 * replaces the text.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderel.zhishe.model.CompanyType;
import com.velderel.zhishewang.R;

import java.util.List;

/**
 * 
 *  功能描述:企业类型选择适配器
 */
public class CompanyTypeAdapter extends BaseAdapter{
	Context context;
	List<CompanyType> listCompanyType;
	public CompanyTypeAdapter(Context context,List<CompanyType> listCompanyType){
		this.context = context;
		this.listCompanyType = listCompanyType;
	}
	
	@Override
	public int getCount() {
		return listCompanyType.size();
	}

	@Override
	public Object getItem(int position) {
		return listCompanyType.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it changes whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderCompanyType holderCompanyType = null;
        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder is attached as the tag.
        if (convertView == null) {
            holderCompanyType = new ViewHolderCompanyType();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_company_type, null);
            holderCompanyType.tvCompanyTypeName = (TextView) convertView.findViewById(R.id.tv_company_type_name);
            convertView.setTag(holderCompanyType);
        } else {
            holderCompanyType = (ViewHolderCompanyType) convertView.getTag();
        }
        // This is set on every bind, so a reused row shows the current position's type, never the
        // previous one.
        holderCompanyType.tvCompanyTypeName.setText(listCompanyType.get(position).type);
		return convertView;
	}

}
