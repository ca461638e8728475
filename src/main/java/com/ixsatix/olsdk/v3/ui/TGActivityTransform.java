package com.ixsatix.olsdk.v3.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixsatix.olsdk.v3.api.TGSDK;

/**
 * Opens the SDK's screens and outside pages. The one-argument form opens over the game's own
 * activity, which stays; the three-argument form replaces act, which is finished.
 */
public class TGActivityTransform {

	public static void transformActivity(Class<? extends Activity> screen) {
		Activity act = TGSDK.getInstance().getAct();
		act.startActivity(new Intent(act, screen));
	}

	public static void transformActivity(Class<? extends Activity> screen, Activity act, Bundle extras) {
		Intent intent = new Intent(act, screen);
		if (extras != null) {
			intent.putExtras(extras);
		}
		act.startActivity(intent);
		act.finish();
	}

	public static void openURL(String url) {
		openURL(url, TGSDK.getInstance().getAct());
	}

	public static void openURL(String url, Activity act) {
		act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
