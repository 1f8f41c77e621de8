/*
 * Static helpers shared by the screens: string storage in the app's private preferences, stacking
 * a fragment into a container, and a distance in metres between two points in microdegrees.
 */
package com.pelrevan.newzealandservices.commun;

import android.content.Context;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class Utils {

	/**
	 * Keeps value under key in the Constants.mPrefs preferences.
	 */
	public static void saveTextFile(String key, String value, Context context) {
		// commit() returns only after the write, so a value saved in MainActivity.onCreate is
		// already there for the next getTextFile.
		context.getSharedPreferences(Constants.mPrefs, Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	/**
	 * The value saved under key, or null when none was saved.
	 */
	public static String getTextFile(String key, Context context) {
		return context.getSharedPreferences(Constants.mPrefs,
				Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * Adds fragment over the one already shown in the container.
	 */
	public static void addSimpleFragment(FragmentActivity activity,
			Fragment fragment, int containerId) {
		// The fragment is added, not replaced, so the earlier fragment stays underneath. commit()
		// schedules the transaction on the main thread rather than running it at once.
		activity.getSupportFragmentManager().beginTransaction()
				.add(containerId, fragment).commit();
	}

	/**
	 * Distance in metres between two points given in microdegrees.
	 */
	public static float DistanceTwo(double lat1, double lon1, double lat2,
			double lon2) {
		float[] results = new float[1];
		// Dividing by 1E6 turns microdegrees into degrees, e.g. -41281000 becomes -41.281. Only
		// results[0], the distance, is asked for.
		Location.distanceBetween(lat1 / 1E6, lon1 / 1E6, lat2 / 1E6,
				lon2 / 1E6, results);
		return results[0];
	}

}
