/*
 * Single-text list of LocationEntity.Area items, showing each one's area_name on the row layout
 * that SingleTextAdapter provides.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;

import com.velderel.zhishe.model.LocationEntity;

import java.util.List;

/**
 * 区县列表
 */
public class LocationAreaAdapter extends SingleTextAdapter<LocationEntity.Area> {

	public LocationAreaAdapter(Context context, List<LocationEntity.Area> list) {
		super(context, list);
	}

	@Override
	String text(LocationEntity.Area item) {
		return item.area_name;
	}
}
