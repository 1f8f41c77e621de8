/*
 * Stand-in for the Google Maps Android API, which needs Google's services app and draws nothing
 * here. It keeps what the app hands it so that a run can read it.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	/** A plain sea-blue area where the real map would draw. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(getActivity());
		view.setBackgroundColor(0xffaad3df);
		return view;
	}

	/**
	 * Always the same, ready map in this stub, whereas the real getMap can give null when Google
	 * Play services are unavailable.
	 */
	public GoogleMap getMap() {
		return map;
	}
}
