// Stand-in for an outside ad SDK's start-up calls: no service here, so each call does nothing.
package t.udt.ud.a9;

import android.content.Context;

public final class sdkq {
	public static void a(String appKey) {
	}

	public static void a(Context context) {
	}
}
