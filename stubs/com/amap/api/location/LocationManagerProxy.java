/*
 * Plain stand-in for the AMap location SDK class com.amap.api.location.LocationManagerProxy: no
 * device or network is asked. The phone position is handed to it through setPhonePosition (by a
 * test); each listener that requested updates gets that position as an
 * AMapLocation on the main looper, once when it asks and again whenever the position is set.
 */
package com.amap.api.location;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationManagerProxy {

	private static final List<LocationManagerProxy> live = new ArrayList<LocationManagerProxy>();
	private static volatile double[] phone;

	/** Listeners with the provider each asked for; touched on the main looper only. */
	private final Map<AMapLocationListener, String> listeners = new LinkedHashMap<AMapLocationListener, String>();

	public static LocationManagerProxy getInstance(Context context) {
		LocationManagerProxy proxy = new LocationManagerProxy();
		live.add(proxy);
		return proxy;
	}

	/** Sets the phone position (degrees) and reports it to every listener now registered. */
	public static void setPhonePosition(double latitude, double longitude) {
		phone = new double[] { latitude, longitude };
		post(new Runnable() {
			public void run() {
				for (LocationManagerProxy proxy : new ArrayList<LocationManagerProxy>(live)) {
					for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(proxy.listeners.keySet())) {
						proxy.report(listener);
					}
				}
			}
		});
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		listeners.put(listener, provider);
		if (phone != null) {
			post(new Runnable() {
				public void run() {
					report(listener);
				}
			});
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destory() {
		listeners.clear();
		live.remove(this);
	}

	private void report(AMapLocationListener listener) {
		String provider = listeners.get(listener);
		double[] at = phone;
		// A listener removed before the post ran gets nothing.
		if (provider == null || at == null) {
			return;
		}
		AMapLocation location = new AMapLocation(provider);
		location.setLatitude(at[0]);
		location.setLongitude(at[1]);
		location.setTime(System.currentTimeMillis());
		listener.onLocationChanged(location);
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
