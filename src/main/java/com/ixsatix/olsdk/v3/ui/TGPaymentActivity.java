/*
 * Shows the payment page in a full-screen web view, getting its HTML from
 * ITGPaymentModule.openPayment through an async command and loading it against the SDK host. Links
 * in the SDK's own protocol are handled in place: one ending in the close marker finishes, and one
 * ending in the reload marker fetches the page again. finish reports the payment view closed and
 * clears TGCache's payment flag.
 */
package com.ixsatix.olsdk.v3.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.CommandCenter;
import com.talentframework.commandcenter.CommandResult;
import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.api.TGSDK.TGViewType;
import com.ixsatix.olsdk.v3.util.ContextConfigure;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGErrorUtil;
import com.ixsatix.olsdk.v3.util.TGHelper;
import com.ixsatix.olsdk.v3.util.TGWebViewUtil;

/** The payment confirm page that ITGPaymentModule.openPayment fetches for TGSDK's payload. */
public class TGPaymentActivity extends Activity {

	private TGWebView paymentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_tg_center);
		if (TGSDK.getInstance().getTGViewResult() != null) {
			TGSDK.getInstance().getTGViewResult().onViewOpen(TGViewType.TG_VIEW_PAYMENT);
		}
		findViewById(R.id.closeImgBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		// The payment page has no back step, so the back button is hidden but keeps its place in
		// the layout.
		findViewById(R.id.backImgBtn).setVisibility(View.INVISIBLE);
		paymentView = findViewById(R.id.webViewCon);
		TGWebViewUtil.configDefaultWebView(paymentView);
		paymentView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any other URL returns false and loads in the web view as usual.
				if (!url.startsWith(ContextConfigure.TG_PROTOCOL_HEAD)) {
					return false;
				}
				if (url.endsWith(ContextConfigure.TG_URL_END_WITH_CLOSE)) {
					finish();
				} else if (url.endsWith(ContextConfigure.TG_URL_END_WITH_RELOAD)) {
					openPayment();
				}
				// Protocol URLs with neither ending are swallowed without any action.
				return true;
			}
		});
		openPayment();
	}

	private void openPayment() {
		paymentView.showLoading();
		Command cmd = new Command("ITGPaymentModule", "openPayment");
		cmd.addOnCommandResultListener(new Command.OnCommandResultListener() {
			public void onCommandResult(final CommandResult result) {
				switch (result.getResultType()) {
				case Success:
					runOnUiThread(new Runnable() {
						public void run() {
							// The SDK host is the base URL, so relative links in the returned HTML
							// resolve against it; the load is posted to the UI thread because the
							// listener runs from an async command.
							paymentView.loadDataWithBaseURL(TGHelper.getHost(), (String) result.getReturnObject(),
									"text/html", "utf-8", null);
						}
					});
					break;
				case Failed:
					TGErrorUtil.showErrorTip(TGPaymentActivity.this, result);
					break;
				}
				// Loading is hidden for every result type, and hideLoading posts to the view, so
				// calling it off the UI thread works.
				paymentView.hideLoading();
			}
		});
		CommandCenter.getInstance().sendCommandAsync(cmd);
	}

	@Override
	public void finish() {
		// Clearing the flag in finish covers both the close button and the close link, and the
		// game's onViewClose for TG_VIEW_PAYMENT follows.
		TGCache.getInstance().setAPIDoPayment(false);
		if (TGSDK.getInstance().getTGViewResult() != null) {
			TGSDK.getInstance().getTGViewResult().onViewClose(TGViewType.TG_VIEW_PAYMENT);
		}
		super.finish();
	}
}
