/*
 * A single shared instance, created lazily by sharedCacheManager, holds the map from URL to body.
 * Entries are never removed.
 */
package com.pelrevan.newzealandservices.ws;

import android.content.Context;

import java.util.HashMap;

/**
 * Keeps response bodies in memory under their URL, for the life of the process.
 */
public class CacheManager {

	private static CacheManager instance = null;
	private final HashMap<String, String> entries = new HashMap<String, String>();

	public static CacheManager sharedCacheManager(Context context) {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	/**
	 * The body kept under url, or null.
	 */
	public String getCacheEntry(String url, Context context) {
		return entries.get(url);
	}

	public void putCacheEntry(String url, String body, Context context) {
		// A second put for the same URL replaces the earlier body.
		entries.put(url, body);
	}

}
