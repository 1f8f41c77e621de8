package com.pelrevan.newzealandservices.callback;

/**
 *Interface who handles communication between UI Thread and Web service
 */
public interface NetworkJobCallBack {
	
	public void networkCallStarted();
	public void networkCallFinished(String response);
	public void networkCallFailed(String response);
	/**
	 * Part of this contract; BaseFragment implements it by killing the whole app process.
	 */
	public void onBackPressed();

}
