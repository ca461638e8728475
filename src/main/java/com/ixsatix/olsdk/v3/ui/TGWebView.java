package com.ixsatix.olsdk.v3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/** The SDK's web page view, with a loading overlay that may be shown and hidden from any thread. */
public class TGWebView extends WebView {

	private TGLoadingView loadingView;

	public TGWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showLoading() {
		post(new Runnable() {
			public void run() {
				if (loadingView == null) {
					loadingView = new TGLoadingView(getContext(), new RelativeLayout.LayoutParams(getWidth(), getHeight()));
					addView(loadingView);
				}
			}
		});
	}

	public void hideLoading() {
		post(new Runnable() {
			public void run() {
				if (loadingView != null) {
					removeView(loadingView);
					loadingView = null;
				}
			}
		});
	}
}
