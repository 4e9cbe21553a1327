/*
 * Plain stand-in for the AMap 3D map SDK class com.amap.api.maps.Projection: converts between
 * points and the map view's pixels from the camera alone (Web Mercator, 256-pixel tiles, the
 * camera target at the view's centre, north up; tilt and bearing are not applied).
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {

	private final double world;
	private final double centreX;
	private final double centreY;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.world = 256 * Math.pow(2, camera.zoom);
		this.centreX = x(camera.target.longitude);
		this.centreY = y(camera.target.latitude);
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng point) {
		return new Point((int) Math.round(width / 2.0 + x(point.longitude) - centreX),
				(int) Math.round(height / 2.0 + y(point.latitude) - centreY));
	}

	public VisibleRegion getVisibleRegion() {
		LatLng southwest = fromPixel(centreX - width / 2.0, centreY + height / 2.0);
		LatLng northeast = fromPixel(centreX + width / 2.0, centreY - height / 2.0);
		return new VisibleRegion(new LatLngBounds(southwest, northeast));
	}

	private double x(double longitude) {
		return (longitude + 180) / 360 * world;
	}

	private double y(double latitude) {
		double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
	}

	private LatLng fromPixel(double px, double py) {
		double longitude = ((px / world * 360) % 360 + 360) % 360 - 180;
		double my = Math.max(0, Math.min(world, py));
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my / world)))), longitude);
	}
}
