/*
 * Stand-in for the Google Maps Android API, which needs Google's services app and draws nothing
 * here. It keeps what the app hands it so that a run can read it.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
