/*
 * Passes splash ad callbacks to RSplashActivity: dismissal goes through goToMain, which may wait
 * for focus, while failure opens MyActivity and finishes the splash at once. Click and present
 * only log.
 */
package com.mivavo.fungame;

import android.content.Intent;
import android.util.Log;

import com.baidu.mobads.SplashAdListener;

final class SplashListener implements SplashAdListener {
    final RSplashActivity activity;

    SplashListener(RSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdClick() {
    	Log.i("RSplashActivity", "");
    }

    @Override
    public final void onAdDismissed() {
    	Log.i("RSplashActivity", "onAdDismissed");
        activity.goToMain();
    }

    @Override
    public final void onAdFailed(String s) {
    	Log.i("RSplashActivity", "onAdFailed");
        activity.startActivity(new Intent(activity, MyActivity.class));
        activity.finish();
    }

    @Override
    public final void onAdPresent() {
    	Log.i("RSplashActivity", "onAdPresent");
    }
}
