/*
 * Splash screen showing a real-time splash ad in the adsRl layout. SplashListener calls goToMain
 * when the ad is dismissed; goToMain opens MyActivity only if this activity has focus or a call
 * was already deferred, otherwise it sets waitingForFocus and onRestart retries when the user
 * comes back.
 */
package com.mivavo.fungame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAd.SplashType;
import com.mivavo.funanzhigame.R;

public class RSplashActivity extends Activity {
	public boolean waitingForFocus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		RelativeLayout adsParent = findViewById(R.id.adsRl);
		new SplashAd(this, adsParent,
				new SplashListener(this), "", true, SplashType.REAL_TIME);
	}

	final void goToMain() {
		Log.d("test", "this.hasWindowFocus():" + this.hasWindowFocus());
		// A second call always proceeds, because the first deferred call set the flag.
		if (this.hasWindowFocus() || waitingForFocus) {
			startActivity(new Intent(this, MyActivity.class));
			finish();
		} else {
			waitingForFocus = true;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (waitingForFocus) {
			goToMain();
		}
	}
}
