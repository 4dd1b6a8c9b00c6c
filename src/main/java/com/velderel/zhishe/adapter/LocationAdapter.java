/*
 * Single-text list of provinces, showing each entry's area_name on the row layout that
 * SingleTextAdapter provides.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;

import com.velderel.zhishe.model.LocationEntity;

import java.util.List;

/**
 * 省份列表
 */
public class LocationAdapter extends SingleTextAdapter<LocationEntity> {

	public LocationAdapter(Context context, List<LocationEntity> list) {
		super(context, list);
	}

	@Override
	String text(LocationEntity item) {
		return item.area_name;
	}
}
