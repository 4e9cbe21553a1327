/*
 * Plain stand-in for the AMap 3D map SDK view com.amap.api.maps.MapView: an empty FrameLayout
 * that layouts hold and that owns one AMap. No tiles are loaded or drawn, so the lifecycle calls
 * have nothing to start, pause or save; onDestroy stops the map's pending camera callbacks.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private AMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap(this);
		}
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		if (map != null) {
			map.destroy();
		}
	}
}
