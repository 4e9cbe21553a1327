/*
 * Plain stand-in for the AMap 3D map SDK class com.amap.api.maps.model.VisibleRegion: the box of
 * the map that the view shows, as Projection computes it from the camera.
 */
package com.amap.api.maps.model;

public final class VisibleRegion {

	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLngBounds latLngBounds) {
		this.latLngBounds = latLngBounds;
	}
}
