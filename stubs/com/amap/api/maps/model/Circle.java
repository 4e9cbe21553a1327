/*
 * Plain stand-in for the AMap 3D map SDK class com.amap.api.maps.model.Circle: a circle on an AMap
 * holding its centre, radius (metres) and colours; nothing is drawn.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Circle {

	private final AMap map;
	private LatLng center;
	private double radius;
	private final int strokeColor;
	private final int fillColor;
	private final float strokeWidth;

	public Circle(AMap map, CircleOptions options) {
		this.map = map;
		center = options.center;
		radius = options.radius;
		strokeColor = options.strokeColor;
		fillColor = options.fillColor;
		strokeWidth = options.strokeWidth;
	}

	public LatLng getCenter() {
		return center;
	}

	public void setCenter(LatLng center) {
		this.center = center;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	/** Takes the circle off its map. */
	public void remove() {
		map.getCircles().remove(this);
	}
}
