/*
 * Everything runs under Robolectric with the main looper drained by hand. open turns an intent's
 * component name into an activity class and takes it through setup. print walks the view tree
 * depth first and writes each visible, non-empty text.
 */
package com.pelrevan.newzealandservices;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its launcher intent, lets the splash run out and prints the screen then
 * showing. Not part of the test run: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent next;
		// This loop has no time limit. Each pass runs the main-thread work that is due, then
		// sleeps 50 ms so that other threads can move on.
		while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(50);
		}
		Activity screen = open(next);
		System.out.println("Screen: " + screen.getClass().getSimpleName() + " - " + screen.getTitle());
		print(screen.getWindow().getDecorView());
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws ClassNotFoundException {
		// getComponent() must be set, as it is for launcher and explicit intents. An implicit
		// intent would give null here.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() runs create, start, post-create, resume and visible, so the views exist before
		// they are printed.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	private static void print(View view) {
		// isShown() leaves out texts whose parents are hidden or gone. Empty texts are skipped
		// too.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// The instanceof test sits in the loop condition, so for a plain view the loop ends before
		// its first pass.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
