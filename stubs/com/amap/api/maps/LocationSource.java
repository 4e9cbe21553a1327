/*
 * Plain stand-in for the AMap 3D map SDK interface com.amap.api.maps.LocationSource: what the map
 * activates when its location layer is turned on and deactivates when it is turned off.
 */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
