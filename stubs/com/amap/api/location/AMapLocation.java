/*
 * Plain stand-in for the AMap location SDK class com.amap.api.location.AMapLocation: a phone fix
 * as the Android Location it extends (latitude, longitude, provider, time); no device is asked.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(String provider) {
		super(provider);
	}
}
