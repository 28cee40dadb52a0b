// Stand-in for Facebook Audience Network's InterstitialAd (an ad service, not rebuilt): no ad is ever loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
	}

	public void loadAd() {
	}

	/**
	 * The real ad returns true once loading succeeds.
	 */
	public boolean isAdLoaded() {
		return false;
	}

	public void show() {
	}

	public void destroy() {
	}
}
