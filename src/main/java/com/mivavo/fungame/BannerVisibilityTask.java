/*
 * Runnable posted to the UI thread by MyActivity.setBannerVisibility; it applies the stored
 * visibility to the banner of MyActivity.instance on the thread that owns that view.
 */
package com.mivavo.fungame;

final class BannerVisibilityTask implements Runnable {
	final MyActivity activity;
	private final int visibility;

	BannerVisibilityTask(MyActivity activity, int visibility) {
		this.activity = activity;
		this.visibility = visibility;
	}

	@Override
	public final void run() {
		MyActivity.instance.ad.setVisibility(visibility);
	}
}
