/*
 * Stand-in for the Baidu map SDK's "my location" layer settings (no registry serves the SDK):
 * only the display mode the callers name.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}
}
