/*
 * Shows one service's details taken from string intent extras: name, description, address,
 * website, phone, opening hours, latitude and longitude. They fill text views, the action bar
 * title and a map marker, and the call and website buttons use them. The map opens on the service
 * at ZOOM_AGENCE, with a blue line from a position read through Utils.getTextFile("lat"/"lang") to
 * the service. A camera listener snaps the view back whenever the user zooms out below
 * ZOOM_AGENCE. initView repeats that setup without the ad, window format and action bar. Its
 * listener also recentres when Utils.DistanceTwo reports more than MAX_SCROLL_MAP.
 */
package com.pelrevan.newzealandservices.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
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

public class DetailServiceActivty extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * A fixed string rather than the class name, so log lines from this activity appear under this
	 * tag.
	 */
	public static String TAG = "DetailServiceFragment";

	private TextView txttitre;
	private TextView txtdescription;
	private TextView txtadress;
	private TextView txtopned;

	private ImageView bntCall;
	private ImageView bntWebSite;
	private String titre;
	private String description;
	private String address;
	private String website;
	private String phone;
	private String open;
	private String latitude;
	private String longitude;
	protected AdView adView;
	/**
	 * Compared with the Utils.DistanceTwo result only in initView's camera listener; any view
	 * centre reported farther than this sends the camera back to the service.
	 */
	private final int MAX_SCROLL_MAP = 500000;

	GoogleMap map;
	private Marker marker;
	/**
	 * Parsed once from the "lat" and "long" extras and reused for the initial camera move and the
	 * distance check.
	 */
	double centerLat;
	double centerLon;
	Context context;

	private static final int ZOOM_ITIN = 22;
	/**
	 * Serves both as the opening zoom and as the lowest zoom the camera listeners allow.
	 */
	private static final int ZOOM_AGENCE = 10;
	private static final int ZOOM_NOTHING = 14;

	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_detailservice);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		adView = (AdView) findViewById(R.id.ad);
		adView.loadAd(new AdRequest());
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#75b2bd")));
		context = this;

		txttitre = (TextView) findViewById(R.id.titreAgencetextView);

		txtdescription = (TextView) findViewById(R.id.descreptionTextView);

		txtadress = (TextView) findViewById(R.id.txtadresse);

		// ImageButton is a subclass of ImageView, so this cast only works if the layout declares
		// these views as ImageButtons.
		bntCall = (ImageButton) findViewById(R.id.bnCall);
		bntWebSite = (ImageButton) findViewById(R.id.bnWebSite);

		// getMap() returns null when the map cannot be created, for example without Google Play
		// services, hence the null checks before every map call.
		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapdetail)).getMap();
		if (map != null) {
			map.clear();
		}

		bntCall.setOnClickListener(this);
		bntWebSite.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
		// One try wraps the whole setup, so the first failure silently skips the rest. With no
		// extras, the first getString throws on a null bundle. An unparsable "lat" leaves the
		// texts and title set but no marker, camera move or line.
		try {
			titre = bundle.getString("name");

			description = bundle.getString("description");

			address = bundle.getString("address");

			website = bundle.getString("website");

			phone = bundle.getString("phone");

			open = bundle.getString("open");

			latitude = bundle.getString("lat");

			// The longitude arrives under the key "long", not "longitude".
			longitude = bundle.getString("long");

			txttitre.setText(titre);
			txtdescription.setText(description);
			txtadress.setText(address);

			getActionBar().setTitle(titre);
			if (map != null) {
				map.clear();

				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				map.setMyLocationEnabled(true);
				centerLat = Double.parseDouble(latitude);
				centerLon = Double.parseDouble(longitude);
				marker = map.addMarker(new MarkerOptions()
						.title(titre)
						.snippet(address + "\n" + phone)
						.position(
								new LatLng(Double.parseDouble(latitude),Double.parseDouble(longitude)))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.icon_map)));
				// Keeps the camera from zooming out past the service location
				map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
					@Override
					public void onCameraChange(CameraPosition arg0) {
						try {
							Log.e("zome", "zome : "
									+ map.getCameraPosition().zoom);
							// Below ZOOM_AGENCE the camera is re-centred on the service at that
							// level; at it the user can pan.
							if (map.getCameraPosition().zoom < ZOOM_AGENCE) {

								// Moving the camera calls this listener again, but the zoom is
								// then exactly ZOOM_AGENCE, not below it, so it does not loop.
								// Example: pinching out to zoom 8 lands back at 10, centred on the
								// service.
								map.animateCamera(CameraUpdateFactory
										.zoomTo(ZOOM_AGENCE));
								map.moveCamera(CameraUpdateFactory
										.newLatLngZoom(
												new LatLng(Double
														.parseDouble(latitude),
														Double.parseDouble(longitude)),
												ZOOM_AGENCE));
							}
						} catch (Exception e) {
						}

						try {
							LatLng newCenter = map.getCameraPosition().target;
							// Both points are passed scaled by 1E6, so a latitude of -36.85 goes
							// in as -36850000.0.
							float difInMeters = Utils
									.DistanceTwo(
											newCenter.latitude * 1E6,
											newCenter.longitude * 1E6,
											centerLat * 1E6,
											centerLon * 1E6);
						} catch (Exception e) {
						}

					}
				});
				// This runs after the listener is attached, so the listener sees this move too; at
				// ZOOM_AGENCE it changes nothing.
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(centerLat, centerLon), ZOOM_AGENCE));
				// The line starts from text stored under "lat" and "lang" through Utils. If either
				// is missing or unparsable, parsing throws and the catch skips the line and the
				// log below.
				map.addPolyline(new PolylineOptions()
						.add(new LatLng(Double.parseDouble(Utils.getTextFile("lat", context)),Double.parseDouble(Utils.getTextFile("lang", context))),
								new LatLng(Double.parseDouble(latitude), Double
										.parseDouble(longitude)))
						.width(5).color(Color.BLUE));
			}

			Log.v(TAG, titre + " " + description + " " + address + " " + website
					+ " " + phone + " " + open + " " + latitude + " "
					+ longitude);

		} catch (Exception e) {
		}
	}

	/**
	 * Calling this after onCreate clears the map and adds a new marker, listener and line for the
	 * same extras.
	 */
	public void initView() {
		txttitre = (TextView) findViewById(R.id.titreAgencetextView);

		txtdescription = (TextView) findViewById(R.id.descreptionTextView);

		txtadress = (TextView) findViewById(R.id.txtadresse);

		bntCall = (ImageButton) findViewById(R.id.bnCall);
		bntWebSite = (ImageButton) findViewById(R.id.bnWebSite);

		map = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.mapdetail)).getMap();
		if (map != null) {
			map.clear();
		}

		bntCall.setOnClickListener(this);
		bntWebSite.setOnClickListener(this);

		Bundle bundle = getIntent().getExtras();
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
				map.setMyLocationEnabled(true);
				centerLat = Double.parseDouble(latitude);
				centerLon = Double.parseDouble(longitude);
				marker = map.addMarker(new MarkerOptions()
						.title(titre)
						.snippet(address + "\n" + phone)
						.position(
								new LatLng(Double.parseDouble(latitude),Double.parseDouble(longitude)))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.icon_map)));
				// Keeps the camera zoomed in and close to the service location
				map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
					@Override
					public void onCameraChange(CameraPosition arg0) {
						try {
							Log.e("zome", "zome : "
									+ map.getCameraPosition().zoom);
							if (map.getCameraPosition().zoom < ZOOM_AGENCE) {

								map.animateCamera(CameraUpdateFactory
										.zoomTo(ZOOM_AGENCE));
								map.moveCamera(CameraUpdateFactory
										.newLatLngZoom(
												new LatLng(Double
														.parseDouble(latitude),
														Double.parseDouble(longitude)),
												ZOOM_AGENCE));
							}
						} catch (Exception e) {
						}

						try {
							LatLng newCenter = map.getCameraPosition().target;
							float difInMeters = Utils
									.DistanceTwo(
											newCenter.latitude * 1E6,
											newCenter.longitude * 1E6,
											centerLat * 1E6,
											centerLon * 1E6);
							// Unlike onCreate's listener, this one acts on the distance. Any value
							// above 500000 from Utils.DistanceTwo moves the camera straight back
							// to the service at ZOOM_AGENCE.
							if (difInMeters > MAX_SCROLL_MAP) {
								map.moveCamera(CameraUpdateFactory.newLatLngZoom(
										new LatLng(centerLat, centerLon), ZOOM_AGENCE));
							}
						} catch (Exception e) {
						}

					}
				});
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(centerLat, centerLon), ZOOM_AGENCE));
				map.addPolyline(new PolylineOptions()
						.add(new LatLng(Double.parseDouble(Utils.getTextFile("lat", context)),Double.parseDouble(Utils.getTextFile("lang", context))),
								new LatLng(Double.parseDouble(latitude), Double
										.parseDouble(longitude)))
						.width(5).color(Color.BLUE));
			}

			Log.v(TAG, titre + " " + description + " " + address + " " + website
					+ " " + phone + " " + open + " " + latitude + " "
					+ longitude);

		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View v) {

		// Both buttons share this listener and are told apart by view id; any other id does
		// nothing.
		switch (v.getId()) {
		case R.id.bnCall:
			try {
				// Null or empty phone values only show a toast, so no call intent is ever built
				// from them.
				if (phone != null && !phone.equalsIgnoreCase("")) {
					// ACTION_CALL places the call directly rather than opening the dialer, so the
					// dialog below asks the user first.
					final Intent callIntent = new Intent(Intent.ACTION_CALL);
					callIntent.setData(Uri.parse("tel://" + phone));

					final AlertDialog adb = new AlertDialog.Builder(this)
							.create();

					adb.setTitle(titre + "\n" + phone);
					adb.setMessage("Would you make the call ?");
					// setButton fills the dialog's positive button and setButton2 its negative
					// button; callIntent is final so this listener can capture it.
					adb.setButton("Call",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									startActivity(callIntent);
								}
							});
					adb.setButton2("No, Thanks",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									adb.dismiss();

								}
							});

					adb.show();
				} else {
					Toast.makeText(this, "Phone number is empty",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {

			}
			break;
		case R.id.bnWebSite:
			try {
				if (website != null && !website.equalsIgnoreCase("")) {
					Intent intentWebSite = new Intent(
							Intent.ACTION_VIEW);
					// The website text is parsed as given. If no installed app handles the
					// resulting URI, startActivity throws and the catch swallows it, so no toast
					// appears.
					intentWebSite.setData(Uri.parse(website));
					startActivity(intentWebSite);
				} else {
					Toast.makeText(this, "Website is empty", Toast.LENGTH_SHORT)
							.show();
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
