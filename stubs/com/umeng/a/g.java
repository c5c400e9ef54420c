// Stand-in for the outside usage-statistics SDK: nothing is sent, so each call does nothing.
package com.umeng.a;

import android.content.Context;

public final class g {
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void c(Context context) {
	}
}
