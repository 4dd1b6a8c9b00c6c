/*
 * Holds a business-licence photo both as a string and as an Android Bitmap.
 */
package com.velderel.zhishe.model;

import android.graphics.Bitmap;

/**
 * 营业执照照片
 * 
 *
 */
public class BusinessLicensePhoto {
	
	public String picBusinessLicense;
	
	public Bitmap bitmapBusinessLicense;
}
