/*
 * Stand-in for the Baidu location SDK's client (no registry serves the SDK, and its service needs
 * a device). start() reads Android's last known location from LocationManager (the GPS provider
 * when the option opens GPS, then the network provider), asks Android's Geocoder for the city when
 * the option wants an address, and reports that fix once to the registered listeners on the main
 * thread. While Android knows no location, nothing is reported. stop() drops a fix not yet reported.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		mStarted = true;
		final Location last = lastKnown();
		if (last == null) return;
		final boolean needAddress = mOption.mNeedAddress;
		final Handler main = new Handler(Looper.getMainLooper());
		// The Geocoder may look the place up over the network, so off the main thread.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Coordinates go out as Android gives them, in WGS84, whatever coordinate type the
				// option names; Baidu's client converts the fix to that type, such as bd09ll.
				final BDLocation fix = new BDLocation(last.getLatitude(), last.getLongitude(), last.getAccuracy(),
						needAddress ? city(last) : null);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!mStarted) return;
						for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners))
							listener.onReceiveLocation(fix);
					}
				});
			}
		});
	}

	public void stop() {
		mStarted = false;
	}

	private Location lastKnown() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) return null;
		List<String> providers = new ArrayList<String>();
		if (mOption.mOpenGps) providers.add(LocationManager.GPS_PROVIDER);
		providers.add(LocationManager.NETWORK_PROVIDER);
		for (String provider : providers) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) return location;
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission for, or no such, provider: try the next one
			}
		}
		return null;
	}

	private String city(Location location) {
		if (!Geocoder.isPresent()) return null;
		try {
			List<Address> found = new Geocoder(mContext, Locale.CHINA).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			return found == null || found.isEmpty() ? null : found.get(0).getLocality();
		} catch (Exception e) {
			return null;
		}
	}
}
