/*
 * Wraps one AsyncHttpClient per instance and acts as that client's response handler, telling
 * mListener when a call starts, finishes or fails. Each request method first records mURL. The
 * getRemoteContent variants look the URL up in CacheManager and, on a hit, hand the cached body to
 * setResult and networkCallFinished at once, with no request. updateLocalData, put, the basic-auth
 * methods and the post methods always go to the network. onSuccess stores the body, notifies the
 * listener and then caches it under mURL whichever method started the call, so the cache key is
 * the URL set by the most recent request method.
 */
package com.pelrevan.newzealandservices.ws;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelrevan.newzealandservices.callback.NetworkJobCallBack;

import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.auth.BasicScheme;

/**
 * Runs HTTP requests on its own client and reports results to mListener.
 * Successful responses are cached under mURL.
 */
public class WSTask extends AsyncHttpResponseHandler {

	private static final String TAG = "WSTask";
	private NetworkJobCallBack mListener;
	private RequestParams mRequestParams;
	/**
	 * Cache key read by onSuccess. The getRemoteContent and updateLocalData variants that take
	 * params store the URL with its query string; the other methods store the bare URL.
	 */
	private String mURL;
	/**
	 * Last body delivered, whether from the cache or the network.
	 */
	private String mResult;

	private static WSTask instance = null;
	/**
	 * One per instance, so credentials set by one task are not sent by another.
	 */
	private AsyncHttpClient mHTTPClient;
	/**
	 * Passed to every CacheManager call and to the upload post.
	 */
	private Context context;
	ProgressDialog progressDialog;

	public WSTask(String url, NetworkJobCallBack listener, Context context) {
		mHTTPClient = new AsyncHttpClient();
		mURL = url;
		mListener = listener;
		this.context = context;

	}

	/**
	 * This constructor leaves context null, so cache calls receive a null context.
	 */
	public WSTask(String url, NetworkJobCallBack listener,
			RequestParams paramRequest) {
		mHTTPClient = new AsyncHttpClient();
		this.setRequestParams(paramRequest);
		mURL = url;
		mListener = listener;
	}

	/**
	 * The cache is keyed by URL and params, so different params sent to the same URL do not share
	 * an entry.
	 */
	public void getRemoteContent(String url, RequestParams params) {
		// With params q=x, a base URL u becomes the key u followed by q=x as a query string,
		// though the post below sends q=x in the request body.
		mURL = AsyncHttpClient.getUrlWithQueryString(false, url, params);
		String cachedContent = CacheManager.sharedCacheManager(context)
				.getCacheEntry(mURL, context);
		// On a hit networkCallStarted is never called, only networkCallFinished, and it runs
		// synchronously inside this call.
		if (cachedContent == null) {
			mListener.networkCallStarted();
			Log.v(TAG, "params : " + params.toString());
			mHTTPClient.post(url, params, this);
			Log.d(TAG, "Cache null : getting Remote Content");
		} else {
			Log.d(TAG, "Cache not null : reading local Content");
			setResult(cachedContent);
			mListener.networkCallFinished(cachedContent);
		}
	}

	public void getRemoteContent(String url, String user, String password) {
		mURL = url;
		// The key is the URL alone, so a cached body is returned whatever user and password are
		// given.
		String cachedContent = CacheManager.sharedCacheManager(context)
				.getCacheEntry(mURL, context);
		if (cachedContent == null) {
			mListener.networkCallStarted();
			// Credentials stay set on this instance's client, so its later requests send them as
			// well.
			mHTTPClient.setBasicAuth(user, password);
			mHTTPClient.get(mURL, this);
			Log.d(TAG, "Cache null : getting Remote Content");
		} else {
			Log.d(TAG, "Cache not null : reading local Content");
			setResult(cachedContent);
			mListener.networkCallFinished(cachedContent);
		}
	}

	public void getRemoteContent(String url) {
		mURL = url;
		String cachedContent = CacheManager.sharedCacheManager(context)
				.getCacheEntry(url, context);
		if (cachedContent == null) {
			mListener.networkCallStarted();
			mHTTPClient.get(url, this);
			Log.d(TAG, "Cache null : getting Remote Content");
		} else {
			Log.d(TAG, "Cache not null : reading local Content");
			setResult(cachedContent);
			mListener.networkCallFinished(cachedContent);
		}
	}

	public void updateLocalData(String url) {
		// Sets the same key that getRemoteContent(String) reads, so a successful refresh replaces
		// that cache entry.
		mURL = url;
		mListener.networkCallStarted();
		mHTTPClient.get(mURL, this);
		Log.d(TAG, "UpdateLocalData");
	}

	public void updateLocalData(String url, RequestParams paramRequest) {
		// Built the same way as in getRemoteContent(String, RequestParams), so the response
		// overwrites that entry.
		mURL = AsyncHttpClient.getUrlWithQueryString(false, url, paramRequest);
		mListener.networkCallStarted();
		Log.v(TAG, "params : " + paramRequest.toString());
		mHTTPClient.post(url, paramRequest, this);
		Log.d(TAG, "UpdateLocalData");
	}

	public void put(String url, RequestParams paramRequest) {
		mURL = url;
		mListener.networkCallStarted();
		Log.v(TAG, "params : " + paramRequest.toString());
		mHTTPClient.put(url, paramRequest, this);
		Log.d(TAG, "UpdateLocalData");

	}

	public void put(String url, String name, String password,
			RequestParams paramRequest) {
		mURL = url;
		mListener.networkCallStarted();
		Log.v(TAG, "login : " + name);
		mHTTPClient.setBasicAuth(name, password);
		mHTTPClient.put(url, paramRequest, this);
		Log.d(TAG, "UpdateLocalData");

	}

	public void put(String url, String id, String type, String email,
			RequestParams paramRequest) {
		mURL = url;
		mListener.networkCallStarted();
		// id and email are sent as the basic-auth user and password; type is not used.
		mHTTPClient.setBasicAuth(id, email);
		mHTTPClient.put(url, paramRequest, this);
		Log.d(TAG, "UpdateLocalData");

	}

	public void getBasicAuth(String url, String name, String password,
			RequestParams params) {
		mURL = url;
		mListener.networkCallStarted();
		Log.d(TAG, "getBasicAuth");
		Log.v(TAG, "url : " + url);
		Log.v(TAG, "login : " + name);
		Log.v(TAG, "params : " + params.toString());
		mHTTPClient.setBasicAuth(name, password);
		mHTTPClient.get(url, params, this);

	}

	public void getBasicAuth(String url, String user, String password) {
		mURL = url;
		mListener.networkCallStarted();
		Log.d(TAG, "getBasicAuth(String url, String login,String password)");
		Log.v(TAG, "login : " + user);
		mHTTPClient.setBasicAuth(user, password);
		mHTTPClient.get(url, this);

	}

	public void postBasicAuth(String url, String name, String password,
			RequestParams params) {
		mURL = url;
		mListener.networkCallStarted();
		Log.v(TAG, "login : " + name);
		Log.v(TAG, "params : " + params.toString());
		mHTTPClient.setBasicAuth(name, password);
		mHTTPClient.post(url, params, this);
		Log.d(TAG, "postBasicAuth");

	}

	public void postBasicAuthUpload(String url, String name, String password,
			RequestParams params) {
		mURL = url;
		mListener.networkCallStarted();
		Log.v("login", "login : " + name);
		Log.v("params", "params : " + params.toString());

		// The Authorization header is built for this one request (false means it is not a proxy
		// header), so unlike setBasicAuth it does not stay on the client.
		Header basicHeader = BasicScheme.authenticate(
				new UsernamePasswordCredentials(name, password), "UTF-8",
				false);

		Header[] headers = new Header[] { basicHeader };
		// The null argument is the content type, which is left to the request entity built from
		// params.
		mHTTPClient.post(context, mURL, headers, params, null, this);
		Log.d(TAG, "postBasicAuthUpload");

	}

	public void postDataToServer(String url, RequestParams paramRequest) {
		mURL = url;
		mListener.networkCallStarted();
		mHTTPClient.post(url, paramRequest, this);

	}

	@Override
	public void onSuccess(String responseBody) {

		Log.d(TAG, "Network SUCCESS");
		// The result is stored and the listener notified before the cache write, so an exception
		// thrown by the listener skips caching.
		setResult(responseBody);
		mListener.networkCallFinished(responseBody);
		// Runs for PUT and POST responses too, so a later getRemoteContent on that same URL
		// returns them from the cache.
		CacheManager.sharedCacheManager(context).putCacheEntry(mURL,
				responseBody, context);
		super.onSuccess(responseBody);
	}

	@Override
	public void onFailure(Throwable error, String errorMessage) {
		Log.d(TAG, "Network FAILURE");
		Log.v("content", "content" + errorMessage);
		// Nothing is cached on failure, so an earlier entry for this URL stays.
		mListener.networkCallFailed(errorMessage);
		super.onFailure(error, errorMessage);
	}

	public String getURL() {
		return mURL;
	}

	public void setURL(String url) {
		this.mURL = url;
	}

	public void setOnNetworkJobListener(NetworkJobCallBack listener) {
		// Callbacks read mListener when they fire, so a request already in flight reports to the
		// new listener.
		this.mListener = listener;
	}

	public String getResult() {
		return mResult;
	}

	public void setResult(String mResult) {
		this.mResult = mResult;
	}

	public RequestParams getRequestParams() {
		return mRequestParams;
	}

	public void setRequestParams(RequestParams mRequestParams) {
		this.mRequestParams = mRequestParams;
	}

}
