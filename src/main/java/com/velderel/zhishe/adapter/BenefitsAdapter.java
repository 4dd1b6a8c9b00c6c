/*
 * Grid adapter with one checkable cell per benefit. The tick of each cell is read from a
 * caller-owned flag array on every bind, rather than remembered by the view.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.velderel.zhishe.model.BenefitsEntity;
import com.velderel.zhishewang.R;

import java.util.List;

/**
 * 福利选择网格：每格一个福利，选中的打勾
 */
public class BenefitsAdapter extends BaseAdapter {

	Context context;

	List<BenefitsEntity> listBenefits;

	/**
	 * One flag per benefit, in list order: 1 chosen, 0 not. The caller owns the array and changes it
	 * between binds.
	 */
	int[] benefitsSum;

	public BenefitsAdapter(Context context, List<BenefitsEntity> listBenefits, int[] benefitsSum) {
		this.context = context;
		this.listBenefits = listBenefits;
		this.benefitsSum = benefitsSum;
	}

	@Override
	public int getCount() {
		return listBenefits.size();
	}

	@Override
	public Object getItem(int position) {
		return listBenefits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView tvBenefits;
		if (convertView == null) {
			// A recycled cell is reused as it is; only a missing cell is inflated, and with no
			// parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_benefits, null);
		}
		tvBenefits = (CheckedTextView) convertView.findViewById(R.id.tv_benefits_name);
		tvBenefits.setText(listBenefits.get(position).welfare);
		// Set on every bind, both on and off, so a recycled cell never carries the tick of its
		// previous row; the flag array must be at least as long as the list.
		tvBenefits.setChecked(benefitsSum[position] == 1);
		return convertView;
	}
}
