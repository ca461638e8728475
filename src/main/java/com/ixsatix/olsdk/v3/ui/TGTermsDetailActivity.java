/*
 * Shows one terms or privacy page in a WebView, loading the URL passed in the "actionUrl" extra.
 * onCreate sets up the fullscreen window, the close button and the TGWebView, gives the view
 * default settings and the two nested clients, fills the title, and loads the URL. The clients and
 * the handler are static, so they reach the screen through static fields that onCreate sets; they
 * therefore act on the instance created last. The loading indicator is shown when a page starts
 * and hidden on page finish, on load error, on alert confirmation and on finish.
 */
package com.ixsatix.olsdk.v3.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixsatix.olsdk.v3.util.TGLogUtil;
import com.ixsatix.olsdk.v3.util.TGWebViewUtil;

/**
 * 用户协议 隐私政策 : 显示具体页面
 */
public class TGTermsDetailActivity extends Activity {

    private static final TGLogUtil logUtil = new TGLogUtil(TGTermsDetailActivity.class);

    private static Activity _selfAct;

    static TGWebView termsDetailView;
    static TextView termsTitleTV;

    /**
     * Message 99 finishes the current instance; other codes are ignored.
     */
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 99: {
                    _selfAct.finish();
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);

        _selfAct = this;

        setContentView(com.ixsatix.olsdk.v3.R.layout.layout_tg_terms_detail);

        // Goes through the overridden finish, so loading stops and the return transition runs.
        findViewById(com.ixsatix.olsdk.v3.R.id.closeImgBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _selfAct.finish();
            }
        });

        termsDetailView = findViewById(com.ixsatix.olsdk.v3.R.id.webViewCon);
        // The default configuration is applied before the clients are set and before loadUrl, so
        // the first load already uses it.
        TGWebViewUtil.configDefaultWebView(termsDetailView);
        termsDetailView.setWebChromeClient(new TGWebChromeClient());
        termsDetailView.setWebViewClient(new TGWebViewClient());

        // Title
        termsTitleTV = findViewById(com.ixsatix.olsdk.v3.R.id.termsTitleTV);
        if (termsTitleTV != null){
            // The title view is optional in the layout; the format argument fills the placeholder
            // in tg_terms_title with a fixed name.
            termsTitleTV.setText(getString(com.ixsatix.olsdk.v3.R.string.tg_terms_title, "Tiger Game"));
        }

        String actionUrl = getIntent().getStringExtra("actionUrl");
        openTerms(actionUrl);
    }

    private void openTerms(String actionUrl) {
        termsDetailView.loadUrl(actionUrl);
    }

    /**
     * 关闭时停止加载并返回协议页
     */
    @Override
    public void finish() {

        // Stops the page and hides the indicator before closing. TGActivityTransform is then asked
        // for TGTermsActivity, because that screen finished itself when it opened this one.
        termsDetailView.stopLoading();
        termsDetailView.hideLoading();

        //返回动画
        TGActivityTransform.transformActivity(TGTermsActivity.class);

        super.finish();
    }

    // TGWebChromeClient
    public static class TGWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Returning true means the app shows the alert itself, in a TGDialog. The page's
         * JavaScript waits until result.confirm() is called, which happens on the UI thread when
         * the dialog is confirmed.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new TGDialog(_selfAct, message, TGDialog.TGDialogType.CONFIRM_TIP, new TGDialog.OnTGDialogListener() {
                @Override
                public void confirm() {
                    _selfAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            termsDetailView.hideLoading();
                            result.confirm();
                        }
                    });
                }
            }).show();
            return true;
        }
    }

    // TGWebViewClient
    public static class TGWebViewClient extends WebViewClient {

        /**
         * Returning false lets the WebView load every navigated link itself, so links open inside
         * this screen.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            termsDetailView.showLoading();
            logUtil.dev("onPageStarted").show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            termsDetailView.hideLoading();
            logUtil.dev("onPageFinished").show();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            logUtil.dev("onReceivedError").show();
            TGWebViewUtil.showErrorPage(_selfAct, view);
            termsDetailView.hideLoading();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            logUtil.dev("onLoadResource").show();
        }
    }

    public static void main(String[] args) {

    }
}
