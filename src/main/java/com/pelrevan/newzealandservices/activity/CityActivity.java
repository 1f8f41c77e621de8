/*
 * Shows a city picker under a banner ad. Picking any entry other than the "Choose your city"
 * prompt saves its text through Utils under the key "city" and opens MainActivity. Back and
 * finish() both lead to an exit dialog instead of closing the screen; confirming kills the process
 * and cancelling just closes the dialog.
 */
package com.pelrevan.newzealandservices.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.pelrevan.newzealandservices.R;
import com.pelrevan.newzealandservices.commun.Utils;

@SuppressLint("NewApi")
@TargetApi(11)
public class CityActivity extends Activity implements AdapterView.OnItemSelectedListener {

	public static String TAG = CityActivity.class.getSimpleName();
	private Context context;
	protected AdView adView;
	private Spinner spinnerChooseCity;

	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// getActionBar() exists only from API level 11, which is why the class and this method
		// carry TargetApi(11); the bar gets a solid colour parsed from the hex string.
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#75b2bd")));
		adView = (AdView) findViewById(R.id.ad);
		adView.loadAd(new AdRequest());
		context = this;
		spinnerChooseCity = (Spinner) findViewById(R.id.sp_choose_city);
		// Create an ArrayAdapter using the string array and a default spinner
		// layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.spinner_city_items,
				android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spinnerChooseCity.setAdapter(adapter);
		// A Spinner reports its initial selection through onItemSelected once it is laid out, so
		// the handler below fires at start-up too and must ignore the prompt entry.
		spinnerChooseCity.setOnItemSelectedListener(this);

	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The prompt is recognised by its text alone, ignoring case, so it must stay identical to
		// the prompt entry in spinner_city_items.
		if (!spinnerChooseCity.getSelectedItem().toString()
				.equalsIgnoreCase("Choose your city")) {
			// The stored value is the label exactly as displayed, so any reader of "city" gets
			// that text.
			Utils.saveTextFile("city", spinnerChooseCity.getSelectedItem().toString(), CityActivity.this);
			// This screen is not finished here, so it stays below MainActivity on the back stack.
			Intent intent = new Intent(CityActivity.this, MainActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Another interface callback
	}

	/**
	 * exit app dialog
	 */
	public void showExitDialog() {

		final Dialog exitDialog = new Dialog(CityActivity.this);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = li.inflate(R.layout.layout_admin_exit, null,
				false);
		// Only touches outside are ignored; the back key can still cancel, since setCancelable
		// keeps its default.
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setContentView(layout);
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
		// shows.
		exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		exitDialog.show();

		LinearLayout quit = (LinearLayout) layout
				.findViewById(R.id.layout_enregister);
		quit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Killing the current process ends the app at once, without the usual activity
				// teardown callbacks.
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}
		});
		LinearLayout annuler = (LinearLayout) layout
				.findViewById(R.id.layout_annuller);
		annuler.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitDialog.dismiss();
			}
		});

	}

	/**
	 * Back goes through finish(), as the default back handling does on the Android versions this
	 * screen was written for; the system no longer does that for every activity.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Every finish() call, including the one from onBackPressed, shows the dialog instead, so the
	 * screen only goes away when the process is killed.
	 */
	@Override
	public void finish() {
		showExitDialog();
	}

}
