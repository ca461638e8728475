// Stand-in for the Facebook SDK class FacebookSdk (Facebook sign-in and share cannot be reached here).
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class FacebookSdk {
	static final String APPLICATION_ID_KEY = "com.facebook.sdk.ApplicationId";
	static final String DEFAULT_APPLICATION_ID = "stand-in-app";

	static volatile String applicationId = DEFAULT_APPLICATION_ID;
	static volatile boolean debugEnabled;

	private FacebookSdk() {
	}

	/** Reads the app id from the manifest meta-data, or keeps the default when it is absent. */
	public static void sdkInitialize(Context context) {
		String id = null;
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(APPLICATION_ID_KEY) != null) {
				id = String.valueOf(info.metaData.get(APPLICATION_ID_KEY));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// no meta-data: default app id
		}
		applicationId = id != null ? id : DEFAULT_APPLICATION_ID;
	}

	public static void setIsDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}
}
