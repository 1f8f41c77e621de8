/*
 * Home screen that lists a fixed set of service categories, with an ad banner and a search box.
 * Picking a row or submitting the search box stores the chosen name in the static SERVICE and an
 * icon id in PIC, then adds a new ServiceFragment to frame_container. Both fields are static, so
 * they outlive this fragment instance.
 */
package com.pelrevan.newzealandservices.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.pelrevan.newzealandservices.R;
import com.pelrevan.newzealandservices.adapter.HomeAdapter;
import com.pelrevan.newzealandservices.beans.servicesItem;
import com.pelrevan.newzealandservices.commun.Utils;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	public static String TAG = "HomeFragment";
	protected AdView adView;
	private AutoCompleteTextView autoSearchService;
	/**
	 * Set just before ServiceFragment is added; holds a drawable id, either the row's icon or the
	 * launcher icon for typed searches.
	 */
	public static int PIC;

	private ListView listView;
	private HomeAdapter adapter;

	public static String SERVICE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Unlike the base class, this builds the view here and calls init directly, so mView is
		// set before init and initView use it.
		mView = inflater.inflate(R.layout.fragment_home, container, false);
		adView = (AdView) mView.findViewById(R.id.ad);
		adView.loadAd(new AdRequest());
		init();

		return mView;
	}

	@Override
	public void init() {
		super.init();
		initView();
	}

	public void initView() {

		listView = (ListView) mView.findViewById(R.id.listServices);
		Log.v(TAG, "" + getListData());
		// getListData has ten fixed items, so this branch always runs.
		if (getListData().size() != 0) {
			Log.v(TAG, "" + getListData());
			adapter = new HomeAdapter(getActivity(), getListData());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}

		autoSearchService = (AutoCompleteTextView) mView
				.findViewById(R.id.autoCompleteSearchServices);

		// Any editor action, not only a search key, copies the typed text into SERVICE, even an
		// empty string, and opens ServiceFragment; returning false leaves the keyboard's default
		// handling in place.
		autoSearchService.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				SERVICE = autoSearchService.getText().toString();
				PIC = R.drawable.ic_launcher;

				Utils.addSimpleFragment(getActivity(), new ServiceFragment(),
						R.id.frame_container);

				return false;
			}
		});

	}

	@Override
	public void setUpLayout() {
		// Guards against running after the fragment is detached, when getActivity is null.
		if (getActivity() != null) {
			super.setUpLayout();
		}
	}

	/**
	 * Builds a new list on every call; row positions come from this fixed order, from Cafe at 0
	 * through Rental Apartment at 9.
	 */
	private ArrayList<servicesItem> getListData() {

		ArrayList<servicesItem> results = new ArrayList<servicesItem>();

		servicesItem item = new servicesItem();
		item.setTitre("Cafe");
		item.setVig(R.drawable.coffee);

		results.add(item);

		item = new servicesItem();
		item.setTitre("Restaurant");
		item.setVig(R.drawable.resto);

		results.add(item);

		item = new servicesItem();
		item.setTitre("Police");
		item.setVig(R.drawable.police);

		results.add(item);

		item = new servicesItem();
		item.setTitre("Doctor");
		item.setVig(R.drawable.hospital);

		results.add(item);

		item = new servicesItem();
		item.setTitre("Dentist");
		item.setVig(R.drawable.dentist);

		results.add(item);

		item = new servicesItem();
		item.setTitre("Veterinary");
		item.setVig(R.drawable.veterrerreian);

		results.add(item);

		item = new servicesItem();
		item.setTitre("Insurance");
		item.setVig(R.drawable.insurance);

		results.add(item);

		item = new servicesItem();
		item.setTitre("Petrol Station");
		item.setVig(R.drawable.gazstation);

		results.add(item);

		item = new servicesItem();
		item.setTitre("Car Rental");
		item.setVig(R.drawable.rentcar);
		results.add(item);

		item = new servicesItem();
		item.setTitre("Rental Apartment");
		item.setVig(R.drawable.renthouse);

		results.add(item);

		return results;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Rebuilds the list to look up the clicked row, which matches the adapter only because the
		// order is fixed: position 2 gives Police with the police drawable.
		SERVICE = getListData().get(position).getTitre();
		PIC = getListData().get(position).getVig();

		Utils.addSimpleFragment(getActivity(), new ServiceFragment(),
				R.id.frame_container);

	}

}
