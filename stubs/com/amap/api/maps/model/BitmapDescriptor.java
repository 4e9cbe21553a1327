/*
 * Plain stand-in for the AMap 3D map SDK class com.amap.api.maps.model.BitmapDescriptor: the icon
 * BitmapDescriptorFactory made, holding a drawable resource id, a bitmap or a default marker hue.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	private final int resourceId;
	private final Bitmap bitmap;
	private final float hue;

	BitmapDescriptor(int resourceId, Bitmap bitmap, float hue) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
		this.hue = hue;
	}

	/** The drawable resource id, or 0 for a bitmap or a default marker. */
	public int getResourceId() {
		return resourceId;
	}
}
