/*
 * Plain stand-in for the AMap 3D map SDK class com.amap.api.maps.model.Polyline: a line on an
 * AMap holding the points, colour and width of its PolylineOptions; nothing is drawn.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {

	private final List<LatLng> points;
	private final int color;
	private final float width;

	public Polyline(PolylineOptions options) {
		points = new ArrayList<LatLng>(options.points);
		color = options.color;
		width = options.width;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
