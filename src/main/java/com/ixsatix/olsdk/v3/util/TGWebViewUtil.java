package com.ixsatix.olsdk.v3.util;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.ui.TGWebView;

public class TGWebViewUtil {

	/** The settings the SDK's pages need: scripts, storage and a page fitted to the screen. */
	public static void configDefaultWebView(TGWebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setBackgroundColor(0);
	}

	/** Replaces a page that failed to load with the network error message. */
	public static void showErrorPage(Activity act, WebView webView) {
		webView.loadDataWithBaseURL(null, "<html><body><p>" + act.getString(R.string.tg_network_error)
				+ "</p></body></html>", "text/html", "utf-8", null);
	}
}
