/*
 * Shows a full-screen web view whose pages come from asynchronous commands to the center module,
 * and whose command links call back into native code. The fields are static, so the handler, the
 * shared result listener and the web view clients all reach the current screen through them.
 * onCreate must therefore run before openCenter or any page request touches centerView. Each page
 * request shows a spinner and sends a command, and its listener passes the returned HTML to the
 * handler for loading. Links under the command prefix are parsed into actions instead of being
 * followed. openFeedback sets a cache flag before starting the screen and finish clears it, which
 * stops openFeedback from starting a second copy.
 */
package com.ixsatix.olsdk.v3.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import android.widget.ImageView;

import com.talentframework.commandcenter.Command;
import com.talentframework.commandcenter.Command.OnCommandResultListener;
import com.talentframework.commandcenter.CommandCenter;
import com.talentframework.commandcenter.CommandResult;
import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.api.TGSDK.TGViewType;
import com.ixsatix.olsdk.v3.facebook.TGFacebook;
import com.ixsatix.olsdk.v3.ui.TGDialog.OnTGDialogListener;
import com.ixsatix.olsdk.v3.ui.TGDialog.TGDialogType;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGErrorUtil;
import com.ixsatix.olsdk.v3.util.TGHelper;
import com.ixsatix.olsdk.v3.util.TGLogUtil;
import com.ixsatix.olsdk.v3.util.TGStringUtil;
import com.ixsatix.olsdk.v3.util.TGWebViewUtil;

import org.json.JSONObject;

import java.util.Locale;

public class TGCenterActivity extends Activity
{
    private static final TGLogUtil logUtil = new TGLogUtil(TGCenterActivity.class);
    /**
     * Shared with the static handler, the listener and both clients, and holds the view of the
     * most recently created screen.
     */
    static TGWebView centerView;
    static ImageView backBtn;
    /**
     * The most recently created instance; finish, dialogs and error tips all act on the newest
     * screen through this field.
     */
    private static Activity _selfAct;
    /**
     * openCenter sets this so the first page start after it keeps the back button hidden;
     * onPageStarted then clears it, and later page starts show the button.
     */
    static boolean backFlag = false;
    /**
     * Runs screen actions by message code: 99 finishes the screen, 98 reloads the center page, and
     * 1 loads the HTML string in msg.obj with the SDK host as base URL, so relative links resolve
     * against that host.
     */
    static Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 99:
                    TGCenterActivity._selfAct.finish();
                    break;

                case 98:
                    TGCenterActivity.openCenter();
                    break;

                case 1:
                    centerView.loadDataWithBaseURL(TGHelper.getHost(), (String) msg.obj, "text/html", "utf-8", null);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The window flags and the no-title feature are set before setContentView, because Android
        // requires requestWindowFeature to be called before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);

        // Set before the listeners are wired, since the close button and the page callbacks finish
        // the screen through this field.
        _selfAct = this;
        this.setContentView(R.layout.layout_tg_center);
        // The view-result listener is optional; opening and closing are only reported when one is
        // registered.
        if(TGSDK.getInstance().getTGViewResult() != null)
        {
            TGSDK.getInstance().getTGViewResult().onViewOpen(TGViewType.TG_VIEW_CENTER);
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

        // The back button does not step back in web history; it sends 98, which asks the module
        // for the center page again.
        backBtn = this.findViewById(R.id.backImgBtn);
        backBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mHandler.sendEmptyMessage(98);
            }
        });
        centerView = this.findViewById(R.id.webViewCon);
        // The clients are installed before any page is requested, so the first load already gets
        // spinner handling and command-link interception.
        TGWebViewUtil.configDefaultWebView(centerView);
        centerView.setWebChromeClient(new TGWebChromeClient());
        centerView.setWebViewClient(new TGWebViewClient());

        // The feedback extra picks the first page. A new client instance works here because
        // showFeedback only uses the static view and the static listener.
        if (getIntent().getBooleanExtra("feedback", false)) {
            new TGWebViewClient().showFeedback();
        } else {
            openCenter();
        }
    }

    /** Opens this screen on the feedback page, as the floating menu's feedback entry asks. */
    public static void openFeedback() {
        // Does nothing while the center flag is set, so a second request cannot stack another
        // copy, and finish clears the flag. The activity is started from the SDK's activity, which
        // must be non-null.
        if (!TGCache.getInstance().isAPIDoCenter()) {
            TGCache.getInstance().setAPIDoCenter(true);
            Activity act = TGSDK.getInstance().getAct();
            act.startActivity(new Intent(act, TGCenterActivity.class).putExtra("feedback", true));
        }
    }

    public static void main(String[] args){
    }

    /**
     * Precondition: centerView exists, so onCreate must have run. This is the root page, so the
     * back button is hidden and backFlag is set. The reply arrives in viewPageListener.
     */
    public static void openCenter()
    {
        if(backBtn != null)
        {
            backBtn.setVisibility(View.INVISIBLE);
        }
        backFlag = true;
        centerView.showLoading();
        Command cmd = new Command("ITGCenterModule", "openCenter");
        cmd.addOnCommandResultListener(viewPageListener);
        CommandCenter.getInstance().sendCommandAsync(cmd);
    }

    /**
     * Shared by every page request in this file (center, gift, invite and feedback). On success
     * the return object is cast to the page HTML and passed to the handler as message 1. On
     * failure an error tip is shown. In every case the spinner is hidden.
     */
    static Command.OnCommandResultListener viewPageListener = new OnCommandResultListener()
    {
        @Override
        public void onCommandResult(CommandResult aResult)
        {
            logUtil.dev("viewPageListener").show();
            switch (aResult.getResultType())
            {
                case Success:
                    String rtnStr = (String)aResult.getReturnObject();
                    logUtil.dev("viewPageListener :"+rtnStr).show();
                    mHandler.obtainMessage(1, rtnStr).sendToTarget();
                    break;
                case Failed:
                    TGErrorUtil.showErrorTip(_selfAct, aResult);
                    break;
                default:
                    break;
            }
            centerView.hideLoading();
        }
    };

    @Override
    public void finish()
    {
        // Clearing the center flag is what lets openFeedback start the screen again. The close
        // callback fires only if a listener is registered.
        centerView.stopLoading();
        TGCache.getInstance().setAPIDoCenter(false);
        centerView.hideLoading();
        if(TGSDK.getInstance().getTGViewResult() != null)
        {
            TGSDK.getInstance().getTGViewResult().onViewClose(TGViewType.TG_VIEW_CENTER);
        }
        super.finish();
    }

    public static class TGWebChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view,newProgress);
            view.requestFocus();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new TGDialog(_selfAct, message, TGDialogType.CONFIRM_TIP, new OnTGDialogListener() {
                @Override
                public void confirm() {
                    _selfAct.runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            centerView.hideLoading();
                            result.confirm();
                            result.confirm();
                        }
                    });
                }
            }).show();
            return true;
        }
    }

    public static class TGWebViewClient extends WebViewClient {

        private void createObjForKairui(){
            Obj object = new Obj();
            object.gender = "female";
            object.alive = true;
        }

        private void createObjForHefeng(){
            Obj object = new Obj();
            object.height = 150.00000;
            object.weight = 200;
            object.gender = "unknown";
            object.alive = true;
        }

        /**
         * The gift, invite and feedback pages are fetched the same way as the center page: turn
         * the spinner on, send a command to the center module, and receive the HTML through
         * viewPageListener.
         */
        private void showGiftView(){
            centerView.showLoading();
            Command cmd = new Command("ITGCenterModule", "openShowGift");
            cmd.addOnCommandResultListener(viewPageListener);
            CommandCenter.getInstance().sendCommandAsync(cmd);
        }

        private void showInviteView(){
            centerView.showLoading();
            Command cmd = new Command("ITGCenterModule", "openShowInvite");
            cmd.addOnCommandResultListener(viewPageListener);
            CommandCenter.getInstance().sendCommandAsync(cmd);
        }

        /*
         * 领取奖励
         * code:0-领取成功
         * code:201-领取邀请数量不足
         * code:202-邀好友有效达到指定数量
         */
        private void getGift(String code, String giftId){
            // rtnCode is a string resource id read with getString. Any code other than the three
            // known ones, including null, keeps the invalid-operation text. For example, code 201
            // shows the not-enough-invites text and skips the listener; only code 0 passes giftId
            // to the invite listener. Confirming the dialog always reloads the center page.
            int rtnCode = TGErrorUtil.INVALID_OPERATION;
            if("0".equals(code)){// 领取成功
                rtnCode = TGErrorUtil.GET_INVITE_SUCCESS;
                if(TGSDK.getInstance().getTGInviteResult() != null)
                {
                    TGSDK.getInstance().getTGInviteResult().getGift(giftId);
                }
            }else if("201".equals(code)){// 领取邀请数量不足
                rtnCode = TGErrorUtil.GET_INVITE_NUM_NOT_ENOUGH;
            }else if("202".equals(code)){// 邀好友有效达到指定数量
                rtnCode = TGErrorUtil.GET_INVITE_ALREADY_LIVE;
            }
            new TGDialog(_selfAct, _selfAct.getString(rtnCode), TGDialogType.CONFIRM_TIP, new OnTGDialogListener() {
                @Override
                public void confirm() {
                    openCenter();
                }
            }).show();
        }


        private void showFeedback(){
            centerView.showLoading();
            Command cmd = new Command("ITGCenterModule", "openFeedback");
            cmd.addOnCommandResultListener(viewPageListener);
            CommandCenter.getInstance().sendCommandAsync(cmd);
        }

        @SuppressLint("DefaultLocale") @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            logUtil.dev("shouldOverrideUrlLoading : "+url).show();
            // Returning true stops the WebView from loading the URL. Only links that start with
            // the command prefix are handled this way; all other URLs load normally.
            boolean canOverride = false;
            if (url.startsWith("http://twgmp/?")) {
                canOverride = true;
                // The suffix checks run before any parsing, so a command URL ending in close or
                // reload triggers that action alone, whatever its parameters.
                if(url.endsWith("close")){
                    mHandler.sendEmptyMessage(99);
                }else if(url.endsWith("reload")){
                    mHandler.sendEmptyMessage(98);
                }else {
                    JSONObject jObj = TGHelper.getDicFromURL(url);
                    // A null parse or a blank action shows the invalid-operation tip and still
                    // returns true, so the malformed command link is not loaded.
                    if(jObj == null){
                        TGErrorUtil.showErrorTip(_selfAct,_selfAct.getString(TGErrorUtil.INVALID_OPERATION));
                        return canOverride;
                    }
                    String sAction = TGStringUtil.getStrFromJsonObjByKey("action", jObj);
                    if(sAction == null || ("".equals(sAction.trim()))){
                        TGErrorUtil.showErrorTip(_selfAct,_selfAct.getString(TGErrorUtil.INVALID_OPERATION));
                        return canOverride;
                    }

                    // The action is upper-cased with the root locale so that matching does not
                    // depend on the device language. For example, action showGift becomes
                    // SHOWGIFT, while an unknown name maps to NOVALUE and falls to default, which
                    // does nothing.
                    CenterType type = CenterType.toCenterType(sAction.toUpperCase(Locale.ROOT));
                    switch (type){
                        case DOINVITE:// 发起邀请，只发起一次
                            // The cache flag is set after the invite call and nothing in this file
                            // clears it, so later DOINVITE links do nothing.
                            if(!TGCache.getInstance().isAPIDoInvite()){
                                TGFacebook.getInstance().invite();
                                TGCache.getInstance().setAPIDoInvite(true);
                            }
                            break;
                        case SHOWINVITE:  //邀请及奖励页面
                            showInviteView();
                            break;
                        case SHOWGIFT:    //领取礼物页面
                            showGiftView();
                            break;
                        case GETGIFT:     //领取邀请奖励
                            String code = TGStringUtil.getStrFromJsonObjByKey("code", jObj);
                            String giftId = TGStringUtil.getStrFromJsonObjByKey("giftId", jObj);
                            getGift(code, giftId);
                            break;
                        case SHOWFEEDBACK://显示反馈页面
                            showFeedback();
                            break;
                        case TGLOGOUT:    //退出登录
                            // Logs out first, then closes the screen through the handler.
                            TGSDK.getInstance().logout();
                            mHandler.sendEmptyMessage(99);
                            break;
                        case OPENURL:
                            String urlStr = TGStringUtil.getStrFromJsonObjByKey("urlStr", jObj);
                            TGActivityTransform.openURL(urlStr, _selfAct);
                            break;
                        case ALERTCONFIRMDIALOG:
                            String msg = TGStringUtil.getStrFromJsonObjByKey("msg", jObj);
                            showConfirmDialog(msg);
                            break;
                        default:
                            break;
                    }
                }
            }
            return canOverride;
        }

        /**
         * The dialog is built on the UI thread; confirming it reopens the center page through
         * message 98.
         */
        private void showConfirmDialog(final String message){
            _selfAct.runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    new TGDialog(_selfAct, message, TGDialogType.CONFIRM_TIP, new OnTGDialogListener() {
                        @Override
                        public void confirm() {
                            mHandler.sendEmptyMessage(98);
                        }
                    }).show();
                }
            });
        }

        private static class Obj{
            double[] vitalStatistics;
            double height;//身高
            double weight;//体重
            String gender;//性别
            int age;//年龄
            boolean alive;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            logUtil.dev("onPageStarted url:"+url).show();
            // Each page start shows the spinner; onPageFinished, onReceivedError or the command
            // listener hides it.
            centerView.showLoading();
            // Right after openCenter, the first page start only clears backFlag; any later start,
            // such as following a link, shows the back button.
            if(!backFlag)
            {
                if(backBtn != null)
                {
                    backBtn.setVisibility(View.VISIBLE);
                }
            }else
            {
                backFlag = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            logUtil.dev("onPageFinished url:"+url).show();
            centerView.hideLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            logUtil.dev("onReceivedError").show();
            // Swaps in the shared error page for the failed load and hides the spinner.
            TGWebViewUtil.showErrorPage(_selfAct,view);
            centerView.hideLoading();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            logUtil.dev("onLoadResource").show();
        }
    }

    /**
     * The actions a command link can request, matched by upper-cased name; NOVALUE stands for any
     * name that does not match.
     */
    private enum CenterType{
        DOINVITE,   //发起邀请
        SHOWINVITE, //邀请及奖励页面
        SHOWGIFT,   //领取礼物页面
        GETGIFT,    //领取邀请奖励
        SHOWFEEDBACK,
        TGLOGOUT,   //退出登录
        OPENURL,    //打开URL
        ALERTCONFIRMDIALOG,	//弹出确认对话框，点击后重新打开中心页面
        NOVALUE;
        public static CenterType toCenterType(String centerType){
            CenterType type;
            // valueOf throws for an unknown name or a null string, and both cases become NOVALUE,
            // so the caller's switch never sees an exception. For example, FOO gives NOVALUE.
            try {
                type = valueOf(centerType);
            } catch (Exception e) {
                type = NOVALUE;
            }
            return type;
        }
    };
}
