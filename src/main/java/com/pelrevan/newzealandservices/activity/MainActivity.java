/*
 * On each creation, the first enabled location provider that has a non-null last fix supplies the
 * coordinates written through Utils.saveTextFile, where detail screens can later read them with
 * Utils.getTextFile. The back key is handed to whichever fragment fills frame_container, and that
 * fragment must implement NetworkJobCallBack.
 */
package com.pelrevan.newzealandservices.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelrevan.newzealandservices.R;
import com.pelrevan.newzealandservices.callback.NetworkJobCallBack;
import com.pelrevan.newzealandservices.commun.Utils;
import com.pelrevan.newzealandservices.fragment.HomeFragment;

/**
 * Holds the fragments in frame_container, starting with HomeFragment, and stores the device's last
 * known position under "lat" and "lang" for the detail screens.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// getProviders(true) lists only enabled providers. When none has a fix, nothing is written
		// and any values saved on an earlier run stay in place.
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) {
				Utils.saveTextFile("lat", "" + location.getLatitude(), this);
				Utils.saveTextFile("lang", "" + location.getLongitude(), this);
				break;
			}
		}

		// HomeFragment is added only on a fresh start. After a recreate, the fragment manager
		// restores the earlier fragments, and adding HomeFragment again would stack a second copy.
		if (savedInstanceState == null) {
			Utils.addSimpleFragment(this, new HomeFragment(), R.id.frame_container);
		}
	}

	/**
	 * The fragment shown in frame_container handles the back key.
	 */
	@Override
	public void onBackPressed() {
		((NetworkJobCallBack) getSupportFragmentManager().findFragmentById(
				R.id.frame_container)).onBackPressed();
	}

}
