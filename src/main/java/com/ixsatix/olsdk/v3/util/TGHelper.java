package com.ixsatix.olsdk.v3.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import com.ixsatix.olsdk.v3.api.TGSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TGHelper {

	/** The SDK host: the base URL the game gave TGSDK.setName. */
	public static String getHost() {
		return TGSDK.getInstance().getHostName();
	}

	public static int dp2Px(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/** The query parameters of a URL such as http://twgmp/?action=openURL&urlStr=...; null when it has none. */
	public static JSONObject getDicFromURL(String url) {
		Uri uri = Uri.parse(url);
		if (uri.getEncodedQuery() == null) {
			return null;
		}
		JSONObject dic = new JSONObject();
		try {
			for (String name : uri.getQueryParameterNames()) {
				dic.put(name, uri.getQueryParameter(name));
			}
		} catch (JSONException e) {
			return null;
		}
		return dic;
	}

	/** The Facebook user's details as the server keeps them: the user id and the fields read. */
	public static String getFBDetailsByBusinessMap(JSONArray fbDetails, String userId) {
		JSONObject details = new JSONObject();
		try {
			details.put(ContextConfigure.TG_FACEBOOK_DETAIL_KEY_UID, userId);
			details.put(ContextConfigure.TG_FACEBOOK_DETAIL_KEY_DATA, fbDetails);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return details.toString();
	}

	/** A string meta-data value of the application's manifest; null when it is not there. */
	public static String getStringFromMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The system language and country for the terms pages, English when the system names none. */
	public static String getSysLanConDefEn4Terms() {
		String lanCou = TGAndroidCoreUtil.getSysLanCou();
		return TGStringUtil.isStrEmpty(lanCou) ? "en" : lanCou;
	}
}
