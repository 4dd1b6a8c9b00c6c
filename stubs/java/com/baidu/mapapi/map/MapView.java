/*
 * Stand-in for the Baidu map SDK's map view (no registry serves the SDK, and it renders map tiles
 * from Baidu's service): a view that draws nothing but keeps the centre it is given and the one
 * marker placed on it, each as {latitude, longitude} (null until given).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private double[] mCenter;
	private double[] mMarker;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenter(double latitude, double longitude) {
		mCenter = new double[] { latitude, longitude };
	}

	public double[] getCenter() {
		return mCenter;
	}

	public void setMarker(double latitude, double longitude) {
		mMarker = new double[] { latitude, longitude };
	}

	public double[] getMarker() {
		return mMarker;
	}
}
