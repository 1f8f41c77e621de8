/*
 * Shows one service's details from the fragment arguments and, when a map is available, places the
 * service on a map. onViewCreated calls init, which builds the base web-service task and then
 * calls initView. initView reads the argument strings, fills the text views, and adds a marker, a
 * blue line from a stored position to the service, and a camera listener that keeps the view near
 * the service. The call and website buttons share this fragment as their click listener and act on
 * the phone and website strings kept from the arguments.
 */
package com.pelrevan.newzealandservices.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pelrevan.newzealandservices.R;
import com.pelrevan.newzealandservices.commun.Utils;

public class DetailServiceFragment extends BaseFragment implements View.OnClickListener {

	public static String TAG = "DetailServiceFragment";

	Context context;

	private TextView txttitre;
	private TextView txtdescription;
	private TextView txtadress;
	private TextView txtopned;
	private ImageView bntCall;
	private ImageView bntWebSite;

	private String titre;
	private String description;
	private String address;
	private String phone;
	private String open;
	/**
	 * Kept as strings so the camera listener can parse them again each time it fires.
	 */
	private String latitude;
	private String longitude;

	private String website;

	private static final int ZOOM_ITIN = 22;
	private static final int ZOOM_NOTHING = 14;
	private static final int ZOOM_AGENCE = 10;
	/**
	 * Parsed service position, the fixed center that the camera listener measures against.
	 */
	double centerLat;
	double centerLon;

	GoogleMap map;
	private Marker marker;

	/**
	 * Threshold compared against the value Utils.DistanceTwo returns for the camera target and the
	 * service center.
	 */
	private final int MAX_SCROLL_MAP = 500000;

	public DetailServiceFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getActivity();
		// A view kept from an earlier onCreateView is first detached from its old parent, since a
		// view can have only one parent.
		if (mView != null) {
			ViewGroup p = (ViewGroup) mView.getParent();
			if (p != null) {
				p.removeView(mView);
			}
		}
		// If inflation throws, the error is swallowed and mView keeps its earlier value, which is
		// null on the first pass.
		try {
			mView = inflater.inflate(R.layout.fragment_detailservice, container, false);
		} catch (InflateException e) {
		}

		return mView;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.v("onViewCreated", "onViewCreated");
		init();
	}

	@Override
	public void init() {
		super.init();
		initView();
	}

	public void initView() {

		txttitre = (TextView) mView.findViewById(R.id.titreAgencetextView);
		txtdescription = (TextView) mView.findViewById(R.id.descreptionTextView);
		txtadress = (TextView) mView.findViewById(R.id.txtadresse);
		bntCall = (ImageButton) mView.findViewById(R.id.bnCall);
		bntWebSite = (ImageButton) mView.findViewById(R.id.bnWebSite);

		// The map fragment is looked up through the activity's fragment manager, not this
		// fragment's child manager; without it, or without a map, the map is left out.
		SupportMapFragment mapFragment = (SupportMapFragment) getActivity()
				.getSupportFragmentManager().findFragmentById(R.id.mapdetail);
		map = mapFragment != null ? mapFragment.getMap() : null;
		if (map != null) {
			map.clear();
		}
		bntCall.setOnClickListener(this);
		bntWebSite.setOnClickListener(this);


		Bundle bundle = this.getArguments();

		// Everything below shares one catch, so a missing bundle or an unparsable lat or long
		// silently stops the remaining steps. The text views are filled before the map, so they
		// still show when only the coordinates are bad.
		try {
			titre = bundle.getString("name");
			description = bundle.getString("description");
			address = bundle.getString("address");
			website = bundle.getString("website");
			phone = bundle.getString("phone");
			open = bundle.getString("open");

			latitude = bundle.getString("lat");
			longitude = bundle.getString("long");

			txttitre.setText(titre);
			txtdescription.setText(description);
			txtadress.setText(address);

			if (map != null) {
				map.clear();
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

				// Shows the device location layer; the platform requires location permission for
				// this call.
				map.setMyLocationEnabled(true);

				centerLat = Double.parseDouble(latitude);
				centerLon = Double.parseDouble(longitude);

				marker = map.addMarker(new MarkerOptions()
						.title(titre)
						.snippet(address + "\n" + phone)
						.position(
								new LatLng(Double.parseDouble(latitude), Double
										.parseDouble(longitude)))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.icon_map)));

				// Keeps the camera zoomed in and close to the service location
				map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
					@Override
					public void onCameraChange(CameraPosition arg0) {

						try {
							Log.e("zome", "zome : " + map.getCameraPosition().zoom);
							// Zooming out below ZOOM_AGENCE (10) snaps back to level 10,
							// centered on the service.
							if (map.getCameraPosition().zoom < ZOOM_AGENCE) {
								map.animateCamera(CameraUpdateFactory
										.zoomTo(ZOOM_AGENCE));

								map.moveCamera(CameraUpdateFactory
										.newLatLngZoom(
												new LatLng(
														Double.parseDouble(latitude),
														Double.parseDouble(longitude)),
														ZOOM_AGENCE));
							}
						} catch (Exception e) {

						}

						// The target and center are scaled by 1e6 before Utils.DistanceTwo; for
						// example, a center at -41.29 becomes -41290000. Beyond MAX_SCROLL_MAP the
						// camera jumps back to the service at zoom 10.
						try {
							LatLng center = map.getCameraPosition().target;
							float dist = Utils.DistanceTwo(
									center.latitude * 1e6, center.longitude * 1e6,
									centerLat * 1e6, centerLon * 1e6);
							if (dist > MAX_SCROLL_MAP) {
								map.moveCamera(CameraUpdateFactory
										.newLatLngZoom(new LatLng(centerLat,
												centerLon), ZOOM_AGENCE));
							}
						} catch (Exception e) {

						}
					}
				});

				// Initial view puts the service at the center at zoom 10, the same level the
				// listener enforces.
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
						centerLat, centerLon), ZOOM_AGENCE));

				// The line starts at the position stored under the keys lat and lang through
				// Utils.getTextFile; if either fails to parse, the exception skips the line and
				// the log below.
				map.addPolyline(new PolylineOptions()
				.add(new LatLng(
						Double.parseDouble(Utils.getTextFile("lat", context)),
						Double.parseDouble(Utils.getTextFile("lang", context))),
						new LatLng(Double.parseDouble(latitude), Double
								.parseDouble(longitude))).width(5)
								.color(Color.BLUE));
			}

			Log.v(TAG, titre + " " + description + " " + address + " "
					+ website + " " + phone + " " + open + " " + latitude + " "
					+ longitude);

		} catch (Exception e) {
			/* cant catch the bundle */
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnCall:
			try {

				// A null or empty phone shows a toast; otherwise the call starts only after the
				// user confirms in the dialog.
				if (phone == null || phone.equalsIgnoreCase("")) {
					Toast.makeText(getActivity(), "Phone number is empty",
							Toast.LENGTH_SHORT).show();
				} else {

					// ACTION_CALL places the call without the dialer screen, which the platform
					// allows only with the call permission.
					final Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel://" + phone));

					final AlertDialog adb = new AlertDialog.Builder(getActivity())
					.create();

					adb.setTitle(titre + "\n" + phone);
					adb.setMessage("Would you make the call ?");

					adb.setButton("Call", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(callIntent);
						}
					});

					adb.setButton2("No, Thanks",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							adb.dismiss();

						}
					});
					adb.show();
				}
			} catch (Exception e) {
			}
			break;

		case R.id.bnWebSite:

			try {
				if (website == null || website.equalsIgnoreCase("")) {
					Toast.makeText(getActivity(), "Website is empty",
							Toast.LENGTH_SHORT).show();
				} else {

					// If no app can open the parsed address, startActivity throws and the catch
					// below drops the error without a message.
					Intent intentWebSite = new Intent(Intent.ACTION_VIEW);
					intentWebSite.setData(Uri.parse(website));
					startActivity(intentWebSite);
				}

			} catch (Exception e) {
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
