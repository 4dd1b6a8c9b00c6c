/*
 * Lists PayType entries as single text rows, reusing the item_company_type layout and showing each
 * entry's money value.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderel.zhishe.model.PayType;
import com.velderel.zhishewang.R;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {

	Context context;

	List<PayType> listPayType;

	public PayTypeAdapter(Context context, List<PayType> listPayType) {
		this.context = context;
		this.listPayType = listPayType;
	}

	@Override
	public int getCount() {
		return listPayType.size();
	}

	@Override
	public Object getItem(int position) {
		return listPayType.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so ids carry no meaning beyond list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderPayType holderPayType;
		if (convertView == null) {
			// ViewHolderPayType keeps the looked-up TextView in the view's tag, so recycled rows
			// skip findViewById.
			holderPayType = new ViewHolderPayType();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_company_type, null);
			holderPayType.tvCompanyTypeName = (TextView) convertView
					.findViewById(R.id.tv_company_type_name);
			convertView.setTag(holderPayType);
		} else {
			holderPayType = (ViewHolderPayType) convertView.getTag();
		}
		// Set on every bind, so a reused row shows the current entry's money and never the
		// previous one.
		holderPayType.tvCompanyTypeName.setText(listPayType.get(position).money);
		return convertView;
	}
}
