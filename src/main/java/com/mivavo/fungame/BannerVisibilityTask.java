package com.mivavo.fungame;

final class BannerVisibilityTask implements Runnable {
	final MyActivity activity;
	private final int visibility;

	BannerVisibilityTask(MyActivity activity, int visibilty) {
		this.activity = activity;
		this.visibility = visibilty;
	}

	@Override
	public final void run() {
		MyActivity.instance.ad.setVisibility(visibility);
	}
}
