/*
 * Plain stand-in for the AMap 3D map SDK class com.amap.api.maps.model.Marker: a marker on an
 * AMap holding the values of its MarkerOptions. showInfoWindow asks the map's InfoWindowAdapter
 * for the window (getInfoWindow, then getInfoContents when that gives null) and keeps the View it
 * gets; nothing is drawn.
 */
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

public class Marker {

	private final AMap map;
	private final LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;
	private final float anchorU;
	private final float anchorV;
	private final boolean draggable;
	private boolean infoWindowShown;
	private View infoWindowView;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
		anchorU = options.anchorU;
		anchorV = options.anchorV;
		draggable = options.draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public void showInfoWindow() {
		AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
		View view = null;
		if (adapter != null) {
			view = adapter.getInfoWindow(this);
			if (view == null) {
				view = adapter.getInfoContents(this);
			}
		}
		infoWindowView = view;
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowView = null;
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/** The View the adapter gave for the shown info window, or null (hidden, or the default window). */
	public View getInfoWindowView() {
		return infoWindowView;
	}

	/** Takes the marker off its map. */
	public void destroy() {
		hideInfoWindow();
		map.getMarkers().remove(this);
	}
}
