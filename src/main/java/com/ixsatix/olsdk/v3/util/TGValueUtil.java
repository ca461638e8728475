/*
 * Reads sizes from the context's display metrics: dp converted to pixels, and the screen size.
 */
package com.ixsatix.olsdk.v3.util;

import android.content.Context;

public class TGValueUtil {

	public static int getDpValue(Context context, int dp) {
		// Adding 0.5 before the cast rounds: 3 dp at density 1.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
