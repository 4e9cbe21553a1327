/*
 * Plain stand-in for the AMap 3D map SDK class com.amap.api.maps.UiSettings: keeps the switches it
 * is given; nothing is drawn.
 */
package com.amap.api.maps;

public class UiSettings {

	private boolean compassEnabled = true;
	private boolean rotateGesturesEnabled = true;
	private boolean myLocationButtonEnabled;
	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
