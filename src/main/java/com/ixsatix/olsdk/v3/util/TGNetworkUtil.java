/*
 * Sends one HTTP request per call to host + action. The string overload sets the signed SDK
 * headers, then the caller's, writes either the JSON body or a URL-encoded form, and reads the
 * whole answer as UTF-8; the JSONObject overloads send it as POST and parse the answer. I/O and
 * parse errors reach callers as TalentException codes from TGErrorUtil.
 */
package com.ixsatix.olsdk.v3.util;

import android.provider.Settings;

import com.ixsatix.olsdk.v3.api.TGSDK;
import com.talentframework.talentexception.TalentException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Blocking HTTP calls to the SDK host; run them off the main thread. */
public class TGNetworkUtil {

	private static final TGLogUtil logUtil = new TGLogUtil(TGNetworkUtil.class);

	/** Posts the JSON body and returns the JSON answer. */
	public static JSONObject sendRequest(String host, String action, JSONObject body) throws TalentException {
		return sendRequest(host, action, null, body, null);
	}

	/** Posts the body (or else the form parameters) with the headers and returns the JSON answer. */
	public static JSONObject sendRequest(String host, String action, Map<String, Object> params,
			JSONObject body, Map<String, String> headers) throws TalentException {
		String answer = sendRequest(host, action, params, body, headers, "POST");
		try {
			return new JSONObject(answer);
		} catch (JSONException e) {
			// An answer that isn't a JSON object carries INVALID_OPERATION, so showErrorTip shows
			// the generic message; the raw answer stays in the exception text.
			throw new TalentException("Not JSON: " + answer, TGErrorUtil.INVALID_OPERATION);
		}
	}

	/**
	 * Sends the JSON body when there is one, else the parameters as a form, and returns the answer
	 * as a string. A failed connection or an HTTP error throws NETWORK_ERROR.
	 */
	public static String sendRequest(String host, String action, Map<String, Object> params,
			JSONObject body, Map<String, String> headers, String method) throws TalentException {
		logUtil.dev(method + " " + host + action).show();
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(host + action).openConnection();
			// Timeouts raise an IOException and so end as NETWORK_ERROR below.
			con.setConnectTimeout(10000);
			con.setReadTimeout(15000);
			con.setRequestMethod(method);
			// SDK headers go on first, so a caller header with the same name replaces them.
			addSdkHeaders(con);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					con.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			byte[] out;
			// A non-null body wins, and params are then not sent.
			if (body != null) {
				// Both Content-Type values are set after the caller's headers, so they replace any
				// Content-Type the caller passed.
				con.setRequestProperty("Content-Type",
						ContextConfigure.TG_HEADER_CONTENT_TYPE + "; charset=" + ContextConfigure.TG_HEADER_CHARSET);
				out = body.toString().getBytes(StandardCharsets.UTF_8);
			} else {
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				out = formOf(params).getBytes(StandardCharsets.UTF_8);
			}
			con.setDoOutput(true);
			OutputStream os = con.getOutputStream();
			os.write(out);
			os.close();
			// Only status 200 counts as success; any other, such as 201 or 404, becomes
			// NETWORK_ERROR, and the error body is not read.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + con.getResponseCode());
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				answer.write(buf, 0, n);
			}
			in.close();
			return answer.toString("UTF-8");
		} catch (IOException e) {
			logUtil.error(host + action + ": " + e).show();
			throw new TalentException("Network Error!", TGErrorUtil.NETWORK_ERROR);
		}
	}

	private static void addSdkHeaders(HttpURLConnection con) {
		String appId = TGSDK.getInstance().getAppId();
		// With no context in TGSDK the device id header is sent empty, and the signature uses that
		// same value.
		String deviceId = TGSDK.getInstance().getCon() == null ? "" : Settings.Secure.getString(
				TGSDK.getInstance().getCon().getContentResolver(), Settings.Secure.ANDROID_ID);
		String timestamp = String.valueOf(System.currentTimeMillis());
		con.setRequestProperty(ContextConfigure.TG_HEADER_KEY_APP_ID, appId);
		con.setRequestProperty(ContextConfigure.TG_HEADER_KEY_OS_TYPE, ContextConfigure.TG_HEADER_OS_TYPE);
		con.setRequestProperty(ContextConfigure.TG_HEADER_KEY_DEVICEID, deviceId);
		con.setRequestProperty(ContextConfigure.TG_HEADER_KEY_SDK_VERSION, ContextConfigure.version);
		con.setRequestProperty(ContextConfigure.TG_HEADER_KEY_GAME_VERSION, TGAndroidCoreUtil.getGameVersionName());
		con.setRequestProperty(ContextConfigure.TG_HEADER_KEY_USER_ID, TGSDK.getInstance().getTGUserId());
		con.setRequestProperty(ContextConfigure.TG_HEADER_KEY_TIMESTAMP, timestamp);
		con.setRequestProperty(ContextConfigure.TG_HEADER_KEY_SYS_LAN, ContextConfigure.TG_HEADER_ACCEPT_LANGUAGE);
		// The signature is the MD5 hex of appId, device id and timestamp joined with no separator,
		// the same values sent in their own headers.
		con.setRequestProperty(ContextConfigure.TG_HEADER_KEY_SIGN,
				TGSecurityUtil.md5Encode(appId + deviceId + timestamp));
	}

	/**
	 * Skips null values and joins the rest in map iteration order: {a=1, b=null, c=x y} gives
	 * a=1&c=x+y, as URLEncoder turns a space into +. A null map gives an empty body.
	 */
	private static String formOf(Map<String, Object> params) throws IOException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> param : params.entrySet()) {
				if (param.getValue() != null) {
					form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
				}
			}
		}
		return form.toString();
	}
}
