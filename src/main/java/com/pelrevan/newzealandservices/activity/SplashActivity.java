/*
 * Shows the splash layout for about 4.5 seconds, then finishes and opens CityActivity. onCreate
 * starts two background threads. One posts a message every 50 ms until the handler has counted
 * myProgress up to 100. The other sleeps in 100 ms steps until _splashTime is reached or _active
 * goes false.
 */
package com.pelrevan.newzealandservices.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.pelrevan.newzealandservices.R;

public class SplashActivity extends Activity {
	public static String TAG = SplashActivity.class.getSimpleName();
	private Context context;
	int myProgress = 0;
	private TextView txtProgresse;
	/**
	 * Clearing this flag stops the wait loop at its next 100 ms check and stops further time from
	 * being counted.
	 */
	protected boolean _active = true;
	/**
	 * In milliseconds: 4500 ms is 45 sleeps of 100 ms before the city screen opens.
	 */
	protected int _splashTime = 4500;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		context = this;

		new Thread(myThread).start();
		startSplashScreen();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private Runnable myThread = new Runnable() {

		// This Handler is created with the field initialisers on the main thread, so handleMessage
		// and every increment of myProgress run there, not on the posting thread.
		Handler myHandle = new Handler() {
			public void handleMessage(Message msg) {
				myProgress++;
			}
		};

		@Override
		public void run() {
			while (myProgress < 100) {
				try {
					myHandle.sendMessage(myHandle.obtainMessage());
					// 100 increments at 50 ms apart take about 5 seconds, so the counter may still
					// be rising when the city screen opens.
					Thread.sleep(50);
				} catch (Throwable t) {
				}
			}
		}
	};

	// opens the city screen once the splash time has passed
	public void startSplashScreen() {

		intent = new Intent(SplashActivity.this, CityActivity.class);
		// two part of an application operate concurrently and running on a
		// different thread
		Thread splashTread = new Thread() {
			int waited = 0;

			@Override
			public void run() {

				try {
					while (_active && (waited < _splashTime)) {
						sleep(100);
						if (_active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// The finally block runs both when the wait ends normally and when the sleep
					// is interrupted, so the city screen opens either way.
					finish();
					startActivity(intent);
				}

			}
		};
		splashTread.start();
	}


}
