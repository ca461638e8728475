package com.ixsatix.olsdk.v3.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixsatix.olsdk.v3.api.TGSDK;

import java.util.Locale;

public class TGAndroidCoreUtil {

	/** The system language and country, such as "en_US". */
	public static String getSysLanCou() {
		Locale locale = Locale.getDefault();
		return TGStringUtil.isStrEmpty(locale.getCountry()) ? locale.getLanguage()
				: locale.getLanguage() + "_" + locale.getCountry();
	}

	/** The game's version name, "" when the SDK has no context yet. */
	public static String getGameVersionName() {
		Context con = TGSDK.getInstance().getCon();
		if (con == null) {
			return "";
		}
		try {
			String name = con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
