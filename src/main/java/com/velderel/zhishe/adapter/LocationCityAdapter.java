/*
 * Single-text list of LocationEntity.City items, showing each one's area_name on the row layout
 * that SingleTextAdapter provides.
 */
package com.velderel.zhishe.adapter;

import android.content.Context;

import com.velderel.zhishe.model.LocationEntity;

import java.util.List;

/**
 * 城市列表
 */
public class LocationCityAdapter extends SingleTextAdapter<LocationEntity.City> {

	public LocationCityAdapter(Context context, List<LocationEntity.City> list) {
		super(context, list);
	}

	@Override
	String text(LocationEntity.City item) {
		return item.area_name;
	}
}
