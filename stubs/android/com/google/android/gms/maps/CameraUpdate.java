/*
 * Stand-in for the Google Maps Android API, which needs Google's services app and draws nothing
 * here. It keeps what the app hands it so that a run can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

	private final LatLng target;
	private final float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/** The camera after this update; a null target keeps the current one. */
	CameraPosition applyTo(CameraPosition from) {
		return CameraPosition.fromLatLngZoom(target != null ? target : from.target, zoom);
	}
}
