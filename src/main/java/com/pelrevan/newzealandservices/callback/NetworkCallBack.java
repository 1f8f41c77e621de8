/*
 * Callback for a request starting, succeeding with an id and text, or failing.
 */
package com.pelrevan.newzealandservices.callback;

public interface NetworkCallBack {
	public void networkStarted();
	public void networkSuccess(int networkId, String response);
	public void networkError();
}
