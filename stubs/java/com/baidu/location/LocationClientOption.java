/*
 * Stand-in for the Baidu location SDK's request options (no registry serves the SDK). Of what the
 * callers set, LocationClient uses the GPS switch (GPS provider besides the network one) and the
 * address switch (city name from Android's Geocoder); the coordinate type and the scan span are kept
 * only (positions are Android's, and every start() reports once).
 */
package com.baidu.location;

public class LocationClientOption {
	String mCoorType;
	int mScanSpan;
	boolean mOpenGps;
	boolean mNeedAddress;

	public void setCoorType(String coorType) {
		mCoorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		mOpenGps = openGps;
	}

	public void setIsNeedAddress(boolean needAddress) {
		mNeedAddress = needAddress;
	}
}
