/*
 * Map screen that reads a longitude and a latitude from the intent extras, then centres and marks
 * the map at that point.
 */
package com.velderel.zhishe.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.MapView;
import com.common.view.BaseActivity;
import com.velderel.zhishewang.R;

/**
 * 招聘地点地图：extras "jingdu"（经度）、"weidu"（纬度），地图以该点为中心并标出该点
 */
public class ActivityBaiduMap extends BaseActivity {

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_map);
		setTitle("地图");
		mMapView = (MapView) findViewById(R.id.map_view);
		Bundle bd = getIntent().getExtras();
		// A missing extra reads as 0.0. Both map calls take the latitude first, the reverse of the
		// order the extras are read in.
		double longitude = bd.getDouble("jingdu");
		double latitude = bd.getDouble("weidu");
		mMapView.setCenter(latitude, longitude);
		mMapView.setMarker(latitude, longitude);
	}
}
