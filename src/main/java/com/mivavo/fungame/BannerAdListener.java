/*
 * Receives the callbacks of the banner AdView built in MyActivity and only logs them at warning
 * level under an empty tag; no game or ad state changes here.
 */
package com.mivavo.fungame;

import android.util.Log;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

final class BannerAdListener implements AdViewListener {
	final MyActivity activity;

	BannerAdListener(MyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAdClick(JSONObject arg0) {
		Log.w("", arg0.toString());

	}

	@Override
	public final void onAdFailed(String arg0) {
		Log.w("", "onAdFailed " + arg0);

	}

	@Override
	public final void onAdReady(AdView arg0) {
		// Concatenating with an empty string logs the view's toString text, or "null" if the view
		// is null.
		Log.w("", arg0 + "");

	}

	@Override
	public final void onAdShow(JSONObject arg0) {
		Log.w("", arg0.toString());

	}

	@Override
	public final void onAdSwitch() {
		Log.w("", "onAdSwitch");

	}

}
