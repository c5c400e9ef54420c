// Stand-in for the ad network SDK's banner view: there is no ad server here, so it shows nothing.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	AdViewListener listener;

	public AdView(Context context, String adPlaceId) {
		super(context);
	}

	public void setListener(AdViewListener listener) {
		// Stored only; never called, unlike the real banner.
		this.listener = listener;
	}
}
