/*
 * Stand-in for the Google Maps Android API, which needs Google's services app and draws nothing
 * here. It keeps what the app hands it so that a run can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	/** What the map shows, in the order it was added. */
	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	public final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();

	private int mapType;
	private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
	private OnCameraChangeListener cameraChangeListener;

	public void clear() {
		markers.clear();
		polylines.clear();
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	/**
	 * Ignored in this stub, whereas the real map turns on its my-location layer.
	 */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public Marker addMarker(MarkerOptions options) {
		markers.add(options);
		return new Marker();
	}

	/**
	 * Returns nothing in this stub, whereas the real map returns a Polyline.
	 */
	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	/** Like the real map, tells the listener only when the camera really changed. */
	public void moveCamera(CameraUpdate update) {
		CameraPosition next = update.applyTo(camera);
		if (next.zoom == camera.zoom && next.target.latitude == camera.target.latitude
				&& next.target.longitude == camera.target.longitude) {
			return;
		}
		camera = next;
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
		}
	}

	/**
	 * Moves at once in this stub, whereas the real map animates the move over time.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}
}
