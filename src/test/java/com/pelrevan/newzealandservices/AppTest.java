/*
 * Drives the app end to end under Robolectric. Each test builds real activities, taps and types
 * through their views, and checks screens, toasts, dialogs, started intents and the recording map.
 * A static block starts a local SearchServer before any test and hands its address over through
 * the URL_BASE system property. The helpers chain together: openMain saves a city and a device
 * position before starting MainActivity, openFirstResult taps Doctor and then the first hit, and
 * showDetail or addDetailFragment open that hit's detail. Answers come back from other threads, so
 * idleUntil polls the main looper with a ten-second limit.
 */
package com.pelrevan.newzealandservices;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.loopj.android.http.RequestParams;
import com.pelrevan.newzealandservices.activity.CityActivity;
import com.pelrevan.newzealandservices.activity.DetailServiceActivty;
import com.pelrevan.newzealandservices.activity.MainActivity;
import com.pelrevan.newzealandservices.activity.SplashActivity;
import com.pelrevan.newzealandservices.adapter.HomeAdapter;
import com.pelrevan.newzealandservices.callback.NetworkJobCallBack;
import com.pelrevan.newzealandservices.commun.Constants;
import com.pelrevan.newzealandservices.commun.Utils;
import com.pelrevan.newzealandservices.fragment.DetailServiceFragment;
import com.pelrevan.newzealandservices.fragment.HomeFragment;
import com.pelrevan.newzealandservices.fragment.ServiceFragment;
import com.pelrevan.newzealandservices.ws.WSTask;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import server.SearchServer;

/** Each use of the app, driven through its own screens against the search stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	static {
		// A URL_BASE already given is kept. Port 0 lets the system pick a free port, and the
		// server's address then gives the real one.
		if (System.getProperty("URL_BASE") == null) {
			try {
				int port = SearchServer.start(0, "stubs/server/services.tsv").getAddress().getPort();
				System.setProperty("URL_BASE", "http://127.0.0.1:" + port + "/search.xml?q=");
			} catch (IOException e) {
				// If the server cannot start, loading the class fails, so no test in it runs.
				throw new IllegalStateException(e);
			}
		}
	}

	@Test
	public void splashOpensCityAndFinishes() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// The splash moves on by itself, so the started intent is polled for. The one-slot array
		// lets the lambda store it.
		idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(CityActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void pickingACitySavesItAndOpensMain() {
		CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		shadowOf(getMainLooper()).idle();
		// Nothing may start before a city is picked, so the spinner's first selection must not
		// count as a choice.
		assertNull(shadowOf(city).getNextStartedActivity());
		((Spinner) city.findViewById(R.id.sp_choose_city)).setSelection(2);
		shadowOf(getMainLooper()).idle();
		// Position 2 is Wellington, which is saved under "city", the same key openMain writes.
		assertEquals("Wellington", Utils.getTextFile("city", city));
		assertEquals(MainActivity.class.getName(),
				shadowOf(city).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backShowsExitDialogWhoseNoClosesAndYesEndsTheProcess() {
		CityActivity city = Robolectric.buildActivity(CityActivity.class).setup().get();
		city.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// layout_annuller only closes the dialog and leaves the process alive. A second back press
		// opens a new dialog, and its layout_enregister ends the process as ShadowProcess records
		// it.
		dialog.findViewById(R.id.layout_annuller).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		city.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_enregister).performClick();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void homeListsTheCategoriesAndOpensServiceSearch() {
		MainActivity main = openMain("Wellington");
		ListView list = main.findViewById(R.id.listServices);
		// There are ten categories. Row 7 is Petrol Station, with gazstation as the background of
		// imgLogo.
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(7, null, list);
		assertEquals("Petrol Station", text(row, R.id.name));
		assertEquals(R.drawable.gazstation,
				shadowOf(row.findViewById(R.id.imgLogo).getBackground()).getCreatedFromResId());
		// Item 3 is Doctor. The tap stores the category name and icon in HomeFragment's static
		// SERVICE and PIC, then stacks a ServiceFragment.
		shadowOf(list).performItemClick(3);
		shadowOf(getMainLooper()).idle();
		assertEquals("Doctor", HomeFragment.SERVICE);
		assertEquals(R.drawable.hospital, HomeFragment.PIC);
		Fragment category = top(main);
		assertTrue(category instanceof ServiceFragment);
		// Typed words replace SERVICE, with ic_launcher as the icon, and a new ServiceFragment
		// goes on top rather than the first one being reused.
		search(main, "dentist");
		assertEquals("dentist", HomeFragment.SERVICE);
		assertEquals(R.drawable.ic_launcher, HomeFragment.PIC);
		assertNotSame(category, top(main));
		assertTrue(top(main) instanceof ServiceFragment);
		((HomeAdapter) list.getAdapter()).setValues(new ArrayList<>());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void categoryAndTypedSearchListTheEntriesOfTheSavedCity() throws Exception {
		MainActivity main = openMain("Wellington");
		// Item 0 is the first category. For the saved city Wellington one entry comes back, and
		// its address lands in the view with id cost.
		shadowOf((ListView) main.findViewById(R.id.listServices)).performItemClick(0);
		ListView results = awaitResults(main);
		assertEquals(1, results.getAdapter().getCount());
		View row = results.getAdapter().getView(0, null, results);
		assertEquals("Cuba Street Cafe", text(row, R.id.nameservice));
		assertEquals("coffee, brunch", text(row, R.id.desciption));
		assertEquals("12 Cuba St, Wellington", text(row, R.id.cost));
		assertEquals(R.drawable.coffee, shadowOf(((ImageView) row.findViewById(R.id.imgLogo))
				.getDrawable()).getCreatedFromResId());
		// A typed search against the same saved city also gives exactly one match.
		search(main, "dinner");
		results = awaitResults(main);
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("Harbour Bites", text(results.getAdapter().getView(0, null, results), R.id.nameservice));
	}

	@Test
	public void tappingAResultOpensItsDetailWithItsFields() throws Exception {
		// Every field of the entry travels as a string extra, and the coordinates keep their text
		// form, e.g. "-41.2810".
		Intent intent = openFirstResult(openMain("Wellington"));
		assertEquals(DetailServiceActivty.class.getName(), intent.getComponent().getClassName());
		Bundle extras = intent.getExtras();
		assertEquals("Lambton Medical Centre", extras.getString("name"));
		assertEquals("GP, medical centre", extras.getString("description"));
		assertEquals("80 Lambton Quay, Wellington", extras.getString("address"));
		assertEquals("http://lambtonmedical.co.nz", extras.getString("website"));
		assertEquals("04 473 1111", extras.getString("phone"));
		assertEquals("8am-6pm", extras.getString("open"));
		assertEquals("-41.2810", extras.getString("lat"));
		assertEquals("174.7770", extras.getString("long"));
	}

	@Test
	public void searchWithNoMatchSaysSoAndHidesTheProgressBar() throws Exception {
		MainActivity main = openMain("Wellington");
		// A search that finds nothing must end with the progress bar GONE, not only with the
		// toast.
		search(main, "submarine");
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("No result found for submarine", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, top(main).getView().findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void failedCallShowsEachErrorMessage() throws Exception {
		// An empty query makes the server answer with an error. Its message is shown as a toast
		// with its leading space kept.
		search(openMain("Wellington"), "");
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(" Search words (q) are required", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cacheAnswersGetRemoteContentAndUpdateLocalDataAlwaysSends() throws Exception {
		String url = Constants.URL_BASE + "police&l=Auckland";
		List<String> calls = new ArrayList<String>();
		WSTask task = new WSTask(url, record(calls), RuntimeEnvironment.getApplication());
		task.updateLocalData(url);
		idleUntil(() -> calls.size() == 2);
		// updateLocalData goes to the network each time, so two calls give two pairs of "started"
		// and a response.
		task.updateLocalData(url);
		idleUntil(() -> calls.size() == 4);
		// getRemoteContent finds the body that updateLocalData cached under this URL. It answers
		// with only networkCallFinished and no "started", before the list is read and without any
		// idling.
		task.getRemoteContent(url);
		// Each body holding the police entry becomes "finished", so the three answers compare
		// equal whatever else the XML holds.
		calls.replaceAll(call -> call.contains("Auckland Central Police") ? "finished" : call);
		assertEquals(List.of("started", "finished", "started", "finished", "finished"), calls);
	}

	@Test
	public void credentialsStayWithTheirTaskAndPostsAreCachedByParams() throws Exception {
		// A second local server. /me without an Authorization header answers 401 with a Basic
		// challenge, and anything else answers 200 with "ok " followed by the echoed request body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean challenge = exchange.getRequestURI().getPath().equals("/me")
					&& !exchange.getRequestHeaders().containsKey("Authorization");
			if (challenge) {
				exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"me\"");
			}
			byte[] body = ("ok " + new String(exchange.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
			exchange.sendResponseHeaders(challenge ? 401 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		List<String> calls = new ArrayList<String>();
		WSTask other = new WSTask(base, record(calls), RuntimeEnvironment.getApplication());
		// The task given credentials gets "ok " from /me. The task named other, built earlier,
		// then gets a 401 there, which shows as "failed", so credentials stay with their own task.
		new WSTask(base, record(calls), RuntimeEnvironment.getApplication()).getBasicAuth(base + "/me", "kiwi", "secret");
		idleUntil(() -> calls.size() == 2);
		other.updateLocalData(base + "/me");
		idleUntil(() -> calls.size() == 4);
		WSTask form = new WSTask(base, record(calls), (RequestParams) null);
		// Two posts to the same URL with different params both reach the server, giving "ok
		// q=police" and then "ok q=cafe", so the params are part of the cache key.
		form.getRemoteContent(base + "/form", new RequestParams("q", "police"));
		idleUntil(() -> calls.size() == 6);
		form.getRemoteContent(base + "/form", new RequestParams("q", "cafe"));
		// The wait ends on either outcome. A cached answer adds one entry and a network answer
		// adds two, so the assertion shows which one happened instead of timing out.
		idleUntil(() -> calls.size() >= 7 && !calls.get(calls.size() - 1).equals("started"));
		server.stop(0);
		assertEquals(List.of("started", "ok ", "started", "failed", "started", "ok q=police", "started", "ok q=cafe"), calls);
	}

	@Test
	public void detailShowsTheServiceWithMarkerAndLineFromTheStoredPosition() throws Exception {
		// The action bar title is the service name taken from the detail intent.
		DetailServiceActivty detail = showDetail(openFirstResult(openMain("Wellington")).getExtras());
		assertEquals("Lambton Medical Centre", detail.getActionBar().getTitle());
		assertShowsTheService(detail.findViewById(android.R.id.content), mapOf(detail));
	}

	@Test
	public void cameraComesBackToTheService() throws Exception {
		MainActivity main = openMain("Wellington");
		Bundle extras = openFirstResult(main).getExtras();
		GoogleMap map = mapOf(showDetail(extras));
		// A move to Auckland at zoom 5 is undone, and the camera comes back to the service at
		// -41.281, zoom 10. A move near the service at zoom 10 is kept.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-36.85, 174.76), 5));
		assertCamera(map, -41.281, 10);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-41.29, 174.78), 10));
		assertCamera(map, -41.29, 10);

		// Inside MainActivity, a zoom-10 move near the service is kept, while a jump to -45.87 at
		// zoom 15 is pulled back to -41.281, zoom 10.
		map = mapOf(addDetailFragment(main, extras));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-41.29, 174.78), 10));
		assertCamera(map, -41.29, 10);
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-45.87, 170.5), 15));
		assertCamera(map, -41.281, 10);
	}

	@Test
	public void callAsksFirstAndEmptyPhoneSaysSo() throws Exception {
		Bundle extras = openFirstResult(openMain("Wellington")).getExtras();
		DetailServiceActivty detail = showDetail(extras);
		detail.findViewById(R.id.bnCall).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Call asks first, in an AlertDialog titled with the name and phone. The negative button
		// closes it and starts nothing. Only the positive answer in assertCalls places the call.
		assertEquals("Lambton Medical Centre\n04 473 1111", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertCalls(detail.findViewById(android.R.id.content), detail);

		// extras is the same Bundle, so only the phone changes for the rebuilt activity. An empty
		// phone gives a toast instead of a dialog.
		extras.putString("phone", "");
		showDetail(extras).findViewById(R.id.bnCall).performClick();
		assertEquals("Phone number is empty", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void websiteOpensItAndEmptyWebsiteSaysSo() throws Exception {
		Bundle extras = openFirstResult(openMain("Wellington")).getExtras();
		DetailServiceActivty detail = showDetail(extras);
		assertBrowses(detail.findViewById(android.R.id.content), detail);

		// Only the website is emptied here, so the rebuilt detail differs in that one field.
		extras.putString("website", "");
		showDetail(extras).findViewById(R.id.bnWebSite).performClick();
		assertEquals("Website is empty", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailFragmentShowsTheServiceAndItsButtonsWork() throws Exception {
		MainActivity main = openMain("Wellington");
		Bundle extras = openFirstResult(main).getExtras();
		// The same checks run on a DetailServiceFragment stacked in MainActivity, and there the
		// intents are started from the host activity.
		DetailServiceFragment detail = addDetailFragment(main, extras);
		assertShowsTheService(detail.getView(), mapOf(detail));
		assertCalls(detail.getView(), main);
		assertBrowses(detail.getView(), main);

		extras.putString("phone", "");
		extras.putString("website", "");
		View empty = addDetailFragment(openMain("Wellington"), extras).getView();
		empty.findViewById(R.id.bnCall).performClick();
		assertEquals("Phone number is empty", ShadowToast.getTextOfLatestToast());
		empty.findViewById(R.id.bnWebSite).performClick();
		assertEquals("Website is empty", ShadowToast.getTextOfLatestToast());
	}

	/** Records each call of a task: "started", the response, or "failed". */
	private static NetworkJobCallBack record(List<String> calls) {
		return new NetworkJobCallBack() {
			public void networkCallStarted() {
				calls.add("started");
			}

			public void networkCallFinished(String response) {
				// Each response is added as it arrives, so the list keeps call order.
				calls.add(response);
			}

			public void networkCallFailed(String response) {
				calls.add("failed");
			}

			public void onBackPressed() {
			}
		};
	}

	/** MainActivity as CityActivity opens it, on a device whose last known position is in Wellington. */
	private static MainActivity openMain(String city) {
		Application app = RuntimeEnvironment.getApplication();
		// The city must be saved before MainActivity starts, since the searches tested here use
		// it.
		Utils.saveTextFile("city", city, app);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-41.29);
		here.setLongitude(174.78);
		// This becomes the GPS provider's last known fix, which MainActivity.onCreate copies to
		// "lat" and "lang". Its longitude 174.78 later appears as the first point of the detail
		// polyline.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void search(MainActivity main, String words) {
		TextView field = main.findViewById(R.id.autoCompleteSearchServices);
		field.setText(words);
		// onEditorAction with IME_ACTION_SEARCH calls the field's editor-action listener, as the
		// keyboard's search key would.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		shadowOf(getMainLooper()).idle();
	}

	/** Taps Doctor on the home screen, then the first result; gives the intent that opens. */
	private static Intent openFirstResult(MainActivity main) throws Exception {
		shadowOf((ListView) main.findViewById(R.id.listServices)).performItemClick(3);
		shadowOf(awaitResults(main)).performItemClick(0);
		// The result tap starts an activity rather than adding a fragment, so its intent is only
		// read, not followed.
		return shadowOf(main).getNextStartedActivity();
	}

	private static ListView awaitResults(MainActivity main) throws Exception {
		shadowOf(getMainLooper()).idle();
		// listServicess is looked up in the fragment the category tap put on top. Its adapter is
		// set only once the answer arrives.
		ListView results = top(main).getView().findViewById(R.id.listServicess);
		idleUntil(() -> results.getAdapter() != null);
		return results;
	}

	private static DetailServiceActivty showDetail(Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailServiceActivty.class);
		// putExtras copies the Bundle's entries, so later changes to extras affect only activities
		// built after them.
		return Robolectric.buildActivity(DetailServiceActivty.class, intent.putExtras(extras)).setup().get();
	}

	private static DetailServiceFragment addDetailFragment(MainActivity main, Bundle extras) {
		DetailServiceFragment detail = new DetailServiceFragment();
		detail.setArguments(extras);
		// The detail fragment is stacked over the current one. Idling runs the pending commit, so
		// the fragment has its view on return.
		Utils.addSimpleFragment(main, detail, R.id.frame_container);
		shadowOf(getMainLooper()).idle();
		return detail;
	}

	private static GoogleMap mapOf(FragmentActivity activity) {
		// getMap on the map fragment gives its map. R.id.mapdetail must be found in the activity's
		// own fragment manager.
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapdetail)).getMap();
	}

	private static GoogleMap mapOf(Fragment fragment) {
		// The map is looked up through the host activity, not the fragment's child manager.
		return mapOf(fragment.getActivity());
	}

	private static Fragment top(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	private static void assertShowsTheService(View screen, GoogleMap map) {
		assertEquals("Lambton Medical Centre", text(screen, R.id.titreAgencetextView));
		assertEquals("GP, medical centre", text(screen, R.id.descreptionTextView));
		assertEquals("80 Lambton Quay, Wellington", text(screen, R.id.txtadresse));
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
		MarkerOptions marker = map.markers.get(0);
		assertEquals("Lambton Medical Centre", marker.getTitle());
		assertEquals("80 Lambton Quay, Wellington\n04 473 1111", marker.getSnippet());
		assertEquals(174.777, marker.getPosition().longitude, 1e-9);
		assertCamera(map, -41.281, 10);
		PolylineOptions line = map.polylines.get(0);
		assertEquals(5, line.getWidth(), 0);
		assertEquals(Color.BLUE, line.getColor());
		assertEquals(174.78, line.getPoints().get(0).longitude, 1e-9);
		assertEquals(-41.281, line.getPoints().get(1).latitude, 1e-9);
	}

	private static void assertCamera(GoogleMap map, double latitude, float zoom) {
		assertEquals(latitude, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(zoom, map.getCameraPosition().zoom, 0);
	}

	private static void assertCalls(View screen, Activity host) {
		screen.findViewById(R.id.bnCall).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		Intent call = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://04 473 1111", call.getDataString());
	}

	private static void assertBrowses(View screen, Activity host) {
		screen.findViewById(R.id.bnWebSite).performClick();
		Intent view = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://lambtonmedical.co.nz", view.getDataString());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until done holds, as the app's answers come from other threads. */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Each pass runs the due main-thread tasks, checks done, then sleeps 20 ms, for up to
		// 10000 ms of wall time. done is checked after idling, so answers posted back just before
		// still count.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
		}
		fail("timed out");
	}
}
