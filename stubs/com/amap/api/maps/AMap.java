/*
 * Plain stand-in for the AMap 3D map SDK class com.amap.api.maps.AMap: nothing is drawn. The map
 * keeps what the code gives it (markers, polylines, circles, the camera, the UI settings, the
 * listeners and the location source) so that a screen's result can be read back. A camera change
 * takes effect at once; the camera listener and the animation callback hear of it on the main
 * looper. Turning the location layer on activates the location source, turning it off
 * deactivates it.
 */
package com.amap.api.maps;

import java.util.ArrayList;
import java.util.List;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

public class AMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int LOCATION_TYPE_LOCATE = 1;

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
	private InfoWindowAdapter infoWindowAdapter;
	private OnMarkerClickListener onMarkerClickListener;
	private OnCameraChangeListener onCameraChangeListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private Location myLocation;
	private MyLocationStyle myLocationStyle;
	private int mapType = MAP_TYPE_NORMAL;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private boolean destroyed;

	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(this, options);
		circles.add(circle);
		return circle;
	}

	/** Removes every marker, polyline and circle. */
	public void clear() {
		markers.clear();
		polylines.clear();
		circles.clear();
	}

	public void moveCamera(CameraUpdate update) {
		changeCamera(update, null);
	}

	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		changeCamera(update, callback);
	}

	private void changeCamera(CameraUpdate update, final CancelableCallback callback) {
		camera = update.applyTo(camera);
		final CameraPosition position = camera;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (destroyed) {
					return;
				}
				if (onCameraChangeListener != null) {
					onCameraChangeListener.onCameraChange(position);
					onCameraChangeListener.onCameraChangeFinish(position);
				}
				if (callback != null) {
					callback.onFinish();
				}
			}
		});
	}

	public Projection getProjection() {
		return new Projection(camera, view.getWidth(), view.getHeight());
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(myLocationListener);
		} else {
			locationSource.deactivate();
		}
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	/** The markers on the map, in the order added; Marker.destroy removes from this list. */
	public List<Marker> getMarkers() {
		return markers;
	}

	public List<Polyline> getPolylines() {
		return polylines;
	}

	/** The circles on the map; Circle.remove removes from this list. */
	public List<Circle> getCircles() {
		return circles;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public InfoWindowAdapter getInfoWindowAdapter() {
		return infoWindowAdapter;
	}

	void destroy() {
		destroyed = true;
	}
}
