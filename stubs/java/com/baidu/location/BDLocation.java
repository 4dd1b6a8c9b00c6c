/*
 * Stand-in for the Baidu location SDK's fix (no registry serves the SDK): the position that
 * LocationClient read from Android's LocationManager, and the city Android's Geocoder named for it
 * (null when no address was asked for or none is known).
 */
package com.baidu.location;

public class BDLocation {
	private final double mLatitude;
	private final double mLongitude;
	private final float mRadius;
	private final String mCity;

	BDLocation(double latitude, double longitude, float radius, String city) {
		mLatitude = latitude;
		mLongitude = longitude;
		mRadius = radius;
		mCity = city;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/** The accuracy in metres. */
	public float getRadius() {
		return mRadius;
	}

	public String getCity() {
		return mCity;
	}
}
