// Stand-in for the ad network SDK's splash ad: with no ad server, the load fails once the
// activity's current message is done, as a network answer would arrive.
package com.baidu.mobads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {
	public enum SplashType {
		REAL_TIME
	}

	public SplashAd(Activity activity, ViewGroup parent, final SplashAdListener listener, String adPlaceId,
			boolean canClick, SplashType type) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdFailed("no ad server");
			}
		});
	}
}
