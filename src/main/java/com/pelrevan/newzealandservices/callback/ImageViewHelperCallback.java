/*
 * Callback with one method that reports whether some operation succeeded.
 */
package com.pelrevan.newzealandservices.callback;

public interface ImageViewHelperCallback {

	  void onFinished (boolean success);

}
