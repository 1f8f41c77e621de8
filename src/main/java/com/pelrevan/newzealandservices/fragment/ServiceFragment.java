/*
 * Shows the services matching the search term in HomeFragment.SERVICE for a city read from a saved
 * text file, as a list the user can tap. onCreateView inflates the layout, starts the banner ad
 * and wires the list and progress bar. It then builds a query URL and starts a network request
 * through the inherited mWSTask. setUpLayout reads the stored response, parseXmlResult turns each
 * entry element into a map in menuItems, and a SimpleAdapter binds those maps to rows. onItemClick
 * reads menuItems by row position and opens the detail activity with that entry's fields.
 */
package com.pelrevan.newzealandservices.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.pelrevan.newzealandservices.R;
import com.pelrevan.newzealandservices.activity.DetailServiceActivty;
import com.pelrevan.newzealandservices.commun.Constants;
import com.pelrevan.newzealandservices.commun.Utils;
import com.pelrevan.newzealandservices.utilis.XMLParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServiceFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	public static String TAG = "ServiceFragment";
	/**
	 * Trimmed city name, set in onCreateView and sent as the l query parameter.
	 */
	private String CITY;
	private String KEY = Constants.KEY;

	/**
	 * Null until parseXmlResult runs, and each call replaces it. Row positions index straight into
	 * it because the adapter is built over this same list.
	 */
	private ArrayList<HashMap<String, String>> menuItems;

	private ListView listView;
	private ProgressBar bar;
	
	private AdView adView;

	// XML node keys
	static final String KEY_ITEM = "entry"; // parent node
	static final String KEY_NAME = "name";
	static final String KEY_ID = "name";
	static final String KEY_CAT = "categories";
	static final String KEY_DESC = "tags";
	static final String KEY_ADDRESS = "address";
	static final String KEY_LAT = "latitude";
	static final String KEY_LONG = "longitude";
	static final String KEY_PHONE = "phone";
	static final String KEY_SITE = "website";
	static final String KEY_OPEN = "open";
	/**
	 * Not read from the XML: every row gets the same HomeFragment.PIC value.
	 */
	static final String KEY_PIC = "pic";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_service, container, false);
		
		//Initialisation des banniere
		adView = (AdView) mView.findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		
		// Must run after mView is inflated, since initView looks up the list and the bar in it.
		this.init();
		
		// Searching services in the saved city through the web service
		try {
			// If reading, trimming or encoding throws, the catch only prints the trace, so no
			// request is sent and the screen stays empty.
			CITY = Utils.getTextFile("city", getActivity()).trim();
			Log.v(TAG, CITY + " " + HomeFragment.SERVICE);

			// Logs the URL with an empty key parameter; only the request below appends KEY.
			Log.v(TAG, "URL :  " + Constants.URL_BASE + URLEncoder.encode(HomeFragment.SERVICE, "UTF-8") + "&l="+ URLEncoder.encode(CITY, "UTF-8") + "&pp=10&key=");
			// updateLocalData always goes to the network and never checks the cache. The words and
			// the city are form-encoded, so "fish & chips" becomes "fish+%26+chips".
			mWSTask.updateLocalData(Constants.URL_BASE
					+ URLEncoder.encode(HomeFragment.SERVICE, "UTF-8") + "&l="
					+ URLEncoder.encode(CITY, "UTF-8") + "&pp=10&key=" + KEY);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mView;
	}

	@Override
	public void init() {
		super.init();
		initView();
	}

	public void initView() {
		listView = (ListView) mView.findViewById(R.id.listServicess);
		listView.setOnItemClickListener(this);
		bar = (ProgressBar) mView.findViewById(R.id.progressBar);
		
		
	}

	@Override
	public void setUpLayout() {
		// Skips all work once the fragment is detached, since getActivity and getString need an
		// activity.
		if (getActivity() != null) {
			super.setUpLayout();
			// Every path below that has a response hides the bar again; if getmResponse is null it
			// stays visible.
			bar.setVisibility(View.VISIBLE);
			Log.v(TAG, "" + getmResponse());
			

			try {
				if (getmResponse() != null) {
					parseXmlResult(getmResponse());
					// An XML document with no entry elements gives a size of zero, so the
					// empty-result toast shows instead of a list.
					if (menuItems.size()  != 0 ) {
						bar.setVisibility(View.GONE);
						// The from keys and to ids pair by position, so name goes to nameservice,
						// tags to desciption, address to cost and the picture value to imgLogo.
						SimpleAdapter adapter = new SimpleAdapter(
								getActivity(), menuItems,
								R.layout.adapter_list_service, new String[] {
										KEY_NAME, KEY_DESC, KEY_ADDRESS, KEY_PIC },
								new int[] { R.id.nameservice, R.id.desciption,
										R.id.cost, R.id.imgLogo });
						listView.setAdapter(adapter);
						
					} 
					else {
						Toast.makeText(
								getActivity(),
								getString(R.string.empty_search_result) + " "
										+ HomeFragment.SERVICE,
								Toast.LENGTH_LONG).show();
						bar.setVisibility(View.GONE);

					}
				}

			} catch (Exception e) {
				// Parse or adapter errors are swallowed here, and the list keeps whatever adapter
				// it already had.
				bar.setVisibility(View.GONE);
			}
		}

	}

	public void parseXmlResult(String xml) {
		// A fresh list on each call, so parsing a second response does not append to the first.
		menuItems = new ArrayList<HashMap<String, String>>();
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml); // getting DOM element
		NodeList nl = doc.getElementsByTagName(KEY_ITEM);
		// looping through all item nodes <entry>
		for (int i = 0; i < nl.getLength(); i++) {
			// creating new HashMap
			HashMap<String, String> map = new HashMap<String, String>();
			Element e = (Element) nl.item(i);
			// adding each child node to HashMap key => value
			map.put(KEY_ID, parser.getValue(e, KEY_NAME));
			map.put(KEY_NAME, parser.getValue(e, KEY_NAME));
			map.put(KEY_CAT, parser.getValue(e, KEY_CAT));
			map.put(KEY_DESC, parser.getValue(e, KEY_DESC));
			map.put(KEY_ADDRESS, parser.getValue(e, KEY_ADDRESS));

			map.put(KEY_LAT, parser.getValue(e, KEY_LAT));
			map.put(KEY_LONG, parser.getValue(e, KEY_LONG));

			map.put(KEY_PHONE, parser.getValue(e, KEY_PHONE));
			map.put(KEY_SITE, parser.getValue(e, KEY_SITE));
			map.put(KEY_OPEN, parser.getValue(e, KEY_OPEN));
			// Concatenating with "" makes PIC a String, which the map's value type requires.
			map.put(KEY_PIC, "" + HomeFragment.PIC);
			menuItems.add(map);

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Bundle bundle = new Bundle();
		// position comes from the adapter built over menuItems, so it picks the same entry the row
		// shows; KEY_DESC (tags) travels under the extra name description.
		bundle.putString("name", menuItems.get(position).get(KEY_NAME));
		bundle.putString("description", menuItems.get(position).get(KEY_DESC));
		bundle.putString("address", menuItems.get(position).get(KEY_ADDRESS));
		bundle.putString("website", menuItems.get(position).get(KEY_SITE));
		bundle.putString("phone", menuItems.get(position).get(KEY_PHONE));
		bundle.putString("open", menuItems.get(position).get(KEY_OPEN));
		bundle.putString("lat", menuItems.get(position).get(KEY_LAT));
		bundle.putString("long", menuItems.get(position).get(KEY_LONG));

		// Category is not passed: the detail activity gets only these eight strings.
		Intent intentDetailService = new Intent(getActivity(),
				DetailServiceActivty.class);
		intentDetailService.putExtras(bundle);
		startActivity(intentDetailService);

	}

}
