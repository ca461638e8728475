/*
 * Shows a full-screen web view that loads the dashboard address kept in the SDK cache, and treats
 * links under the command prefix as native actions instead of navigations. The fields are static,
 * so the handler, the result listener and the web view clients reach the current screen through
 * them, and onCreate must run before openDashboard. The back button stays hidden on the first load
 * and appears once the page triggers any URL override. Pressing it reloads the dashboard address
 * instead of going back in history. Closing clears the dashboard flag in the cache, reports the
 * close when a listener is registered, and calls beforeLogin on the SDK.
 */
package com.ixsatix.olsdk.v3.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.Command.OnCommandResultListener;
import com.talentframework.commandcenter.CommandResult;
import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.api.TGSDK.TGViewType;
import com.ixsatix.olsdk.v3.ui.TGDialog.OnTGDialogListener;
import com.ixsatix.olsdk.v3.ui.TGDialog.TGDialogType;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGErrorUtil;
import com.ixsatix.olsdk.v3.util.TGHelper;
import com.ixsatix.olsdk.v3.util.TGLogUtil;
import com.ixsatix.olsdk.v3.util.TGStringUtil;
import com.ixsatix.olsdk.v3.util.TGWebViewUtil;

import org.json.JSONObject;

public class TGDashboardActivity extends Activity
{
    private static final TGLogUtil logUtil = new TGLogUtil(TGDashboardActivity.class);
    static TGWebView dashboardView;
    static ImageButton backBtn;
    private static Activity _selfAct;
    /**
     * Message codes: 99 finishes the screen, 98 reloads the dashboard address, and 1 loads the
     * HTML stored in contextStr against the SDK host, then clears it.
     */
    static Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 99:
                    TGDashboardActivity._selfAct.finish();
                    break;

                case 98:
                    TGDashboardActivity.openDashboard();
                    break;

                case 1:
                    dashboardView.loadDataWithBaseURL(TGHelper.getHost(), contextStr, "text/html", "utf-8", null);
                    // Cleared after loading, so each message 1 needs a new stored result first.
                    contextStr = null;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);

        // Set before the listeners are wired; close, error tips and dialogs all act through this
        // field.
        _selfAct = this;
        this.setContentView(R.layout.layout_tg_dashboard);
        // The view-result listener is optional; opening and closing are only reported when one is
        // registered.
        if(TGSDK.getInstance().getTGViewResult() != null)
        {
            TGSDK.getInstance().getTGViewResult().onViewOpen(TGViewType.TG_VIEW_DASHBOARD);
        }
        View closeBut = this.findViewById(R.id.closeImgBtn);
        closeBut.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                _selfAct.finish();
            }
        });

        // Sends 98, which reloads the dashboard address instead of stepping back in web history.
        backBtn = this.findViewById(R.id.backImgBtn);
        backBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mHandler.sendEmptyMessage(98);
            }
        });
        dashboardView = this.findViewById(R.id.webViewCon);
        TGWebViewUtil.configDefaultWebView(dashboardView);
        dashboardView.setWebChromeClient(new TGWebChromeClient());
        dashboardView.setWebViewClient(new TGWebViewClient());

        openDashboard();
    }

    public static void main(String[] args){

    }

    /**
     * Precondition: dashboardView exists, so onCreate must have run. The dashboard address is the
     * root page, so the back button is hidden, and the address is loaded directly without a
     * command.
     */
    public static void openDashboard(){
        if(backBtn != null)
        {
            backBtn.setVisibility(View.INVISIBLE);
        }
        dashboardView.showLoading();
        dashboardView.loadUrl(TGCache.getInstance().getDashboardUrl());
    }

    /**
     * Holds a command result between the listener and the handler; the handler reads it on message
     * 1 instead of taking it from msg.obj.
     */
    private static String contextStr = null;
    /**
     * On success, stores the returned string and posts message 1. On failure, shows an error tip.
     * The spinner is hidden either way.
     */
    static Command.OnCommandResultListener viewPageListener = new OnCommandResultListener()
    {
        @Override
        public void onCommandResult(CommandResult aResult)
        {
            String rtnStr =  (String)aResult.getReturnObject();
            switch (aResult.getResultType())
            {
                case Success:
                    contextStr = rtnStr;
                    mHandler.sendEmptyMessage(1);
                    break;
                case Failed:
                    TGErrorUtil.showErrorTip(_selfAct,aResult);
                    break;
                default:
                    break;
            }
            dashboardView.hideLoading();
        }
    };

    @Override
    public void finish()
    {
        dashboardView.stopLoading();
        // Clearing the dashboard flag lets the screen be started again. beforeLogin is called
        // last, after the close is reported and just before the activity finishes.
        TGCache.getInstance().setAPIDoDashboard(false);
        dashboardView.hideLoading();
        if(TGSDK.getInstance().getTGViewResult() != null)
        {
            TGSDK.getInstance().getTGViewResult().onViewClose(TGViewType.TG_VIEW_DASHBOARD);
        }
        TGSDK.getInstance().beforeLogin();
        super.finish();
    }

    public static class TGWebChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view,newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new TGDialog(_selfAct, message, TGDialogType.CONFIRM_TIP, new OnTGDialogListener() {
                @Override
                public void confirm() {
                    _selfAct.runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            dashboardView.hideLoading();
                            result.confirm();
                        }
                    });
                }
            }).show();
            return true;
        }
    }

    public static class TGWebViewClient extends WebViewClient {

        @SuppressLint("DefaultLocale") @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            logUtil.dev("shouldOverrideUrlLoading : "+url).show();
            // Any URL the page tries to open, command or not, reveals the back button before the
            // prefix check runs.
            if(backBtn != null)
            {
                backBtn.setVisibility(View.VISIBLE);
            }
            boolean canOverride = false;
            // Only prefixed command links return true and are kept from loading; all other URLs
            // load in the web view as usual.
            if (url.startsWith("http://twgmp/?")) {
                canOverride = true;
                // The suffix checks come before parsing, so a command URL ending in close or
                // reload triggers that action regardless of its parameters.
                if(url.endsWith("close")){
                    mHandler.sendEmptyMessage(99);
                }else if(url.endsWith("reload")) {
                    mHandler.sendEmptyMessage(98);
                }else {
                    JSONObject jObj = TGHelper.getDicFromURL(url);
                    // A null parse or a blank action shows the invalid-operation tip and still
                    // returns true, so the link is not loaded.
                    if(jObj == null){
                        TGErrorUtil.showErrorTip(_selfAct,_selfAct.getString(TGErrorUtil.INVALID_OPERATION));
                        return canOverride;
                    }
                    String sAction = TGStringUtil.getStrFromJsonObjByKey("action", jObj);
                    if(sAction == null || ("".equals(sAction.trim()))){
                        TGErrorUtil.showErrorTip(_selfAct,_selfAct.getString(TGErrorUtil.INVALID_OPERATION));
                        return canOverride;
                    }

                    // Upper-cased with the device's default locale. Only OPENURL does anything
                    // here; every other action, including the center screen's action names,
                    // becomes NOVALUE and is ignored.
                    DashboardType type = DashboardType.toDashboardType(sAction.toUpperCase());
                    switch (type){
                        case OPENURL:
                            String urlStr = TGStringUtil.getStrFromJsonObjByKey("urlStr", jObj);
                            TGActivityTransform.openURL(urlStr, _selfAct);
                            break;
                        default:
                            break;
                    }
                }
            }else{
                logUtil.dev(" not override url").show();
            }
            return canOverride;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The spinner shows on each page start and is hidden on finish or on error.
            dashboardView.showLoading();
            logUtil.dev("onPageStarted").show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dashboardView.hideLoading();
            logUtil.dev("onPageFinished").show();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            logUtil.dev("onReceivedError").show();
            // Swaps in the shared error page for the failed load and hides the spinner.
            TGWebViewUtil.showErrorPage(_selfAct,view);
            dashboardView.hideLoading();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            logUtil.dev("onLoadResource :"+url).show();
        }
    }

    /**
     * Only OPENURL is recognised, and valueOf failures for unknown or null names become NOVALUE.
     * For example, SHOWGIFT gives NOVALUE here.
     */
    private enum DashboardType{
        OPENURL,
        NOVALUE;
        public static DashboardType toDashboardType(String dashboardType){
            DashboardType type;
            try {
                type = valueOf(dashboardType);
            } catch (Exception e) {
                type = NOVALUE;
            }
            return type;
        }
    };
}
