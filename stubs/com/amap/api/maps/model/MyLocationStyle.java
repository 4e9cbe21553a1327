/*
 * Plain stand-in for the AMap 3D map SDK class com.amap.api.maps.model.MyLocationStyle: keeps the
 * location layer's icon and circle colours; nothing is drawn.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

	private BitmapDescriptor icon;
	private int strokeColor;
	private int radiusFillColor;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		radiusFillColor = color;
		return this;
	}
}
