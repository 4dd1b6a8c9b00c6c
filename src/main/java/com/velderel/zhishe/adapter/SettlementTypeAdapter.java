/*
 * Single-text list of settlement types, showing each entry's settlement field on the row layout
 * that SingleTextAdapter provides.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;

import com.velderel.zhishe.model.SettlementTypeEntity;

import java.util.List;

/**
 * 结算方式列表
 */
public class SettlementTypeAdapter extends SingleTextAdapter<SettlementTypeEntity> {

	public SettlementTypeAdapter(Context context, List<SettlementTypeEntity> list) {
		super(context, list);
	}

	@Override
	String text(SettlementTypeEntity item) {
		return item.settlement;
	}
}
