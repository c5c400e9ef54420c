// Stand-in for the ad network SDK's splash callbacks.
package com.baidu.mobads;

public interface SplashAdListener {
	void onAdClick();

	void onAdDismissed();

	void onAdFailed(String reason);

	void onAdPresent();
}
