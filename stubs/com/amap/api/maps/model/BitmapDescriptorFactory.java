/*
 * Plain stand-in for the AMap 3D map SDK class com.amap.api.maps.model.BitmapDescriptorFactory:
 * makes BitmapDescriptors that hold what they were made from; nothing is decoded or drawn.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null, 0);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(0, bitmap, 0);
	}

	/** A default marker of the given hue (0 red, 240 blue). */
	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(0, null, hue);
	}
}
