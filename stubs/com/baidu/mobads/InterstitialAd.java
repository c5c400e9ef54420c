// Stand-in for the ad network SDK's interstitial: with no ad server, every load fails.
package com.baidu.mobads;

import android.content.Context;

public class InterstitialAd {
	InterstitialAdListener listener;

	public InterstitialAd(Context context, String adPlaceId) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null) {
			// Fails at once, not later as over a network.
			listener.onAdFailed("no ad server");
		}
	}
}
