/*
 * Base fragment that ties a screen to a web-service task and its callbacks. A subclass sets the
 * URL with setmURL before init, because init builds the WSTask from it. When the call finishes,
 * the response is stored and the setUpLayout hook runs, so the subclass can build its views from
 * getmResponse. Failures are parsed as JSON and shown as toasts, and a back press ends the whole
 * process.
 */
package com.pelrevan.newzealandservices.fragment;

import android.app.ProgressDialog;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelrevan.newzealandservices.callback.NetworkJobCallBack;
import com.pelrevan.newzealandservices.ws.WSTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements NetworkJobCallBack {

	private static final String TAG = "BaseFragment";
	protected WSTask mWSTask;
	protected View mView;

	protected ProgressDialog mProgressDialog;

	private String mURL;
	private String mResponse;


	/*------ Fragment Life cycle methods ----------------*/
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().getWindow().setFormat(PixelFormat.RGBA_8888);
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	public void init() {
		mWSTask = new WSTask(mURL, this, getActivity());
		if (mView != null) {
			// Returning true consumes any touch that reaches the root view, so taps do not fall
			// through to views underneath in the same container.
			mView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
	}

	public void setUpLayout() {
	}

	@Override
	public void networkCallStarted() {
		Log.i(TAG, "networkCallStarted");
	}

	@Override
	public void networkCallFinished(String response) {

		setmResponse(response);
		Log.i(TAG, "networkCallFinished");
		setUpLayout();
		
	}

	@Override
	public void networkCallFailed(String response) {
		Log.i(TAG, "networkCallFailed");
		// A response that is not JSON, or that lacks an errors array, only logs a stack trace and
		// shows nothing. Each entry in the array becomes its own short toast of its message, and a
		// malformed entry is skipped.
		JSONArray errorsJsonArray = null;
		if (response != null) {
			Log.v("Failed ", " response : " + response);
			try {
				JSONObject errorJsonObject = new JSONObject(response);
				errorsJsonArray = errorJsonObject.getJSONArray("errors");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (errorsJsonArray != null) {
				for (int i = 0; i < errorsJsonArray.length(); i++) {
					try {
						JSONObject errJsonObject = errorsJsonArray
								.getJSONObject(i);
						String message = " "
								+ errJsonObject.getString("message");
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
								.show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Used to run UI processing operations on a separate thread
	 */
	class LayoutSetupTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Runs the hook off the main thread, so an override called this way must not touch
			// views.
			setUpLayout();
			return null;
		}

	}

	public String getmURL() {
		return mURL;
	}

	public void setmURL(String mURL) {
		this.mURL = mURL;
	}

	public String getmResponse() {
		return mResponse;
	}

	public void setmResponse(String mResponse) {
		this.mResponse = mResponse;
	}

	private String mBannerZone;


	public String getmBannerZone() {
		return mBannerZone;
	}

	public void setmBannerZone(String mBannerZone) {
		this.mBannerZone = mBannerZone;
	}

	@Override
	public void onBackPressed() {
		// Kills the app's own process rather than popping a fragment, so no later lifecycle
		// callbacks run.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

}
