package com.ixsatix.olsdk.v3.util;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TGStringUtil {

	private static final Pattern REGULAR = Pattern.compile("[A-Za-z0-9_]+");
	private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

	/** The key's value as a string; null when the object is null or has no such key. */
	public static String getStrFromJsonObjByKey(String key, JSONObject jsonObj) {
		if (jsonObj == null || !jsonObj.has(key) || jsonObj.isNull(key)) {
			return null;
		}
		return jsonObj.optString(key);
	}

	/** Parses a JSON object; an empty object when the string is not one. */
	public static JSONObject getDicFromJstr(String jStr) {
		try {
			return new JSONObject(jStr);
		} catch (JSONException | NullPointerException e) {
			return new JSONObject();
		}
	}

	public static boolean isStrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** Whether the length lies in ContextConfigure.TG_STR_LEN_MIN..TG_STR_LEN_MAX. */
	public static boolean isStrMatchLen(String str) {
		return str != null && str.length() >= ContextConfigure.TG_STR_LEN_MIN
				&& str.length() <= ContextConfigure.TG_STR_LEN_MAX;
	}

	/** Letters, digits and underscores only. */
	public static boolean isStrMatchRegular(String str) {
		return str != null && REGULAR.matcher(str).matches();
	}

	public static boolean isStrMatchEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}
}
