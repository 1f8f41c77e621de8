/*
 * Stand-in for the old AdMob SDK, an ad service that is not rebuilt here: no ad is ever shown.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing in this stub, whereas the SDK's loadAd fetches an ad into the view.
	 */
	public void loadAd(AdRequest request) {
	}
}
