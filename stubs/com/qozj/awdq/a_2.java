// Stand-in for an outside ad SDK (its offer wall and push ads): no service here, so each call does nothing.
package com.qozj.awdq;

import android.app.Activity;
import android.content.Context;

public final class a_2 {
	public static void a(Context context, String channelId) {
	}

	public static void a() {
	}

	public static void b() {
	}

	public static void c() {
	}

	public static void a(Activity activity) {
	}
}
