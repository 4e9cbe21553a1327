/*
 * Plain stand-in for the AMap 3D map SDK class com.amap.api.maps.AMapUtils: the great-circle
 * (haversine) distance between two points on a sphere of the Earth's mean radius.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class AMapUtils {

	private static final double EARTH_RADIUS = 6371008.8;

	private AMapUtils() {
	}

	/** Distance in metres. */
	public static float calculateLineDistance(LatLng a, LatLng b) {
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double sinLat = Math.sin((lat2 - lat1) / 2);
		double sinLon = Math.sin(Math.toRadians(b.longitude - a.longitude) / 2);
		double h = sinLat * sinLat + Math.cos(lat1) * Math.cos(lat2) * sinLon * sinLon;
		return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
	}
}
