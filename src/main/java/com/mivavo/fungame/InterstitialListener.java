/*
 * Logs interstitial ad callbacks under the InterstitialAd tag; the one action is on dismissal,
 * where the activity's interstitial is asked to load again.
 */
package com.mivavo.fungame;

import android.util.Log;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

final class InterstitialListener implements InterstitialAdListener {
    final MyActivity activity;

    InterstitialListener(MyActivity activity) {
        this.activity = activity;
    }
	@Override
	public final void onAdClick(InterstitialAd arg0) {
		Log.i("InterstitialAd", "");

	}

	@Override
	public final void onAdDismissed() {
		Log.i("InterstitialAd", "onAdDismissed");
		// Reloading after each close keeps an ad ready for the next show; a failed load only logs
		// and is not retried here.
		activity.interstitialAd.loadAd();
	}

	@Override
	public final void onAdFailed(String arg0) {
		Log.i("InterstitialAd", "onAdFailed");
	}

	@Override
	public final void onAdPresent() {
		Log.i("InterstitialAd", "onAdPresent");
	}

	@Override
	public final void onAdReady() {
		Log.i("InterstitialAd", "");
	}

}
