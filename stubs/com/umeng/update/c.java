// Stand-in for the outside auto-update SDK: no update server here, so each call does nothing.
package com.umeng.update;

import android.content.Context;

public final class c {
	public static void a(Context context) {
	}

	public static void a() {
	}
}
