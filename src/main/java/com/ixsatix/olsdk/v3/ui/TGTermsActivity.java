/*
 * Shows a terms-acceptance screen with links to the terms of service and the privacy policy, sized
 * to the current orientation. onCreate makes the window fullscreen and inflates the layout, then
 * binds the views, attaches the click handlers and resizes the views, in that order. A link click
 * resolves a page URL, opens TGTermsDetailActivity with it in the "actionUrl" extra, and queues
 * message 99 so this screen finishes. Agreeing stores the acceptance flag and queues 99 and then
 * 1, so the screen closes and TGSDK.beforeLogin runs. The static _selfAct lets the static handler
 * reach the instance created last.
 */
package com.ixsatix.olsdk.v3.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.util.TGHelper;
import com.ixsatix.olsdk.v3.util.TGLogUtil;
import com.ixsatix.olsdk.v3.util.TGSharedPreferencesUtil;
import com.ixsatix.olsdk.v3.util.TGValueUtil;

/**
 * 用户协议 隐私政策
 *
 */
public class TGTermsActivity extends Activity {

    private static final TGLogUtil logUtil = new TGLogUtil(TGTermsActivity.class);

    /**
     * Field initializer referring to the activity itself; initViewSize uses it for screen-size and
     * dp conversions.
     */
    private Context context = this;

    /**
     * Meta-data keys read from the application; a missing or empty value makes the page methods
     * build a default URL from TGHelper.getHost().
     */
    private static final String KEY_PRIVACY_POLICY_URL = "com.tgamesdk.PrivacyPolicyUrl";
    private static final String KEY_TERM_SERVICE_URL = "com.tgamesdk.TermServiceUrl";

    private TextView termsEnterGameTV;
    private TextView privacyPolicyTV;
    private TextView termsServiceTV;
    private RelativeLayout bg_layout;
    private ImageView termsIcon;
    private TextView termsDetailTV;
    private RelativeLayout orange_layout;

    /**
     * Assigned in onCreate before any handler is attached, so message 99 always has an instance to
     * finish once a click can happen.
     */
    private static Activity _selfAct;

    private int screenH;
    private int screenW;

    /**
     * A Handler built without a Looper binds to the looper of the thread that initializes this
     * class. Messages are queued, so they run after the current click returns, in the order sent:
     * 99 finishes _selfAct and 1 starts the login step; other codes are ignored.
     */
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 99: {
                    _selfAct.finish();
                    break;
                }
                case 1: {
                    //登录
                    TGSDK.getInstance().beforeLogin();
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * With no meta-data URL, the address becomes the host plus "/views/html/terms/userTerms_" plus
     * the language code from getSysLanConDefEn4Terms plus ".html".
     */
    private void openTermServicePage() {
        logUtil.dev("openTermServicePage").show();

        String actionUrl = TGHelper.getStringFromMetaData(getApplicationContext(), KEY_TERM_SERVICE_URL);
        if (TextUtils.isEmpty(actionUrl)) {
            actionUrl = TGHelper.getHost();
            actionUrl += String.format("/views/html/terms/userTerms_%s.html", TGHelper.getSysLanConDefEn4Terms());
        }
        logUtil.dev(actionUrl).show();

        Intent intent = new Intent(_selfAct, TGTermsDetailActivity.class);
        intent.putExtra("actionUrl", actionUrl);
        startActivity(intent);
        // This screen closes once the detail page is started; TGTermsDetailActivity.finish asks
        // TGActivityTransform to bring TGTermsActivity back.
        mHandler.sendEmptyMessage(99);
    }

    /**
     * Resolves its URL the same way as openTermServicePage, with the default path
     * "/views/html/policy/privacyPolicy_<language>.html".
     */
    private void openPrivacyPolicyPage() {
        logUtil.dev("openPrivacyPolicyPage").show();

        String actionUrl = TGHelper.getStringFromMetaData(getApplicationContext(), KEY_PRIVACY_POLICY_URL);
        if (TextUtils.isEmpty(actionUrl)) {
            actionUrl = TGHelper.getHost();
            actionUrl += String.format("/views/html/policy/privacyPolicy_%s.html", TGHelper.getSysLanConDefEn4Terms());
        }
        logUtil.dev(actionUrl).show();

        Intent intent = new Intent(_selfAct, TGTermsDetailActivity.class);
        intent.putExtra("actionUrl", actionUrl);
        startActivity(intent);
        mHandler.sendEmptyMessage(99);
    }

    private void agreeTerms() {
        logUtil.dev("agreeTerms").show();

        // The flag is written before either message is queued, so it is already stored when
        // beforeLogin runs from the handler.
        TGSharedPreferencesUtil.flagUserTerms();
        mHandler.sendEmptyMessage(99);
        mHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, and this order keeps it ahead of
        // the inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        _selfAct = this;
        setTheme(com.ixsatix.olsdk.v3.R.style.translucent);
        setContentView(com.ixsatix.olsdk.v3.R.layout.layout_tg_terms);

        // initView must run first, because initEvent and initViewSize use the view fields it
        // fills.
        initView();
        initEvent();
        initViewSize();
    }

    /**
     * Sizes the background box and the controls in proportion to the screen. In portrait, with
     * screenW 1080: bg_width = 1080*376/390 = 1041 and bg_height = 1041*250/376 = 692, with
     * integer division truncating each step.
     */
    private void initViewSize() {
        screenH = TGValueUtil.getScreenHeight(context);
        screenW = TGValueUtil.getScreenWidth(context);

        Configuration mConfiguration = this.getResources().getConfiguration();
        int orientation = mConfiguration.orientation;
        int bg_width = 0;
        int bg_height = 0;
        // Landscape uses the screen height as the box width, keeping the same 376:250 ratio. If
        // the orientation is neither value, both sizes stay 0.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            logUtil.dev("横屏 ").show();
            bg_width = screenH;
            bg_height = bg_width * 250 / 376;

        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            logUtil.dev("竖屏 ").show();
            bg_width = screenW * 376 / 390;
            bg_height = bg_width * 250 / 376;
        }

        // The layout params are changed in place rather than through setLayoutParams; this is read
        // because the first layout pass happens after onCreate.
        RelativeLayout.LayoutParams bg_layoutLayout = (RelativeLayout.LayoutParams) bg_layout.getLayoutParams();
        bg_layoutLayout.width = bg_width;
        bg_layoutLayout.height = bg_height;
        // The icon is 55/336 of the box height at a 238:88 aspect ratio; for bg_height 692 that
        // gives img_h = 113 and img_w = 305.
        int img_h = bg_height * 55 / 336;
        int img_w = img_h * 238 / 88;
        RelativeLayout.LayoutParams termsIconLayout = (RelativeLayout.LayoutParams) termsIcon.getLayoutParams();
        termsIconLayout.width = img_w;
        termsIconLayout.height = img_h;
        termsIconLayout.topMargin = TGValueUtil.getDpValue(context, 30);

        // The enter button is 57/336 of the box height at a 238:70 aspect ratio; for bg_height 692
        // that gives 117 by 397.
        int enterGame_h = bg_height * 57 / 336;
        int enterGame_w = enterGame_h * 238 / 70;
        RelativeLayout.LayoutParams termsEnterGameLayout = (RelativeLayout.LayoutParams) termsEnterGameTV.getLayoutParams();
        termsEnterGameLayout.height = enterGame_h;
        termsEnterGameLayout.width = enterGame_w;
        termsEnterGameLayout.topMargin = TGValueUtil.getDpValue(context, 15);

        RelativeLayout.LayoutParams termsDetailTVLayout = (RelativeLayout.LayoutParams) termsDetailTV.getLayoutParams();
        termsDetailTVLayout.topMargin = TGValueUtil.getDpValue(context, 15);
        RelativeLayout.LayoutParams orange_layoutLayout = (RelativeLayout.LayoutParams) orange_layout.getLayoutParams();
        orange_layoutLayout.topMargin = TGValueUtil.getDpValue(context, 5);

    }

    /**
     * The two links open the detail pages, and the enter button records acceptance; each of these
     * paths then closes this screen through the handler.
     */
    private void initEvent() {
        //用户协议
        termsServiceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTermServicePage();
            }
        });
        //隐私政策
        privacyPolicyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPrivacyPolicyPage();
            }
        });
        //进入游戏
        termsEnterGameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreeTerms();
            }
        });
    }

    private void initView() {
        termsEnterGameTV = findViewById(com.ixsatix.olsdk.v3.R.id.termsEnterGameTV);
        privacyPolicyTV = findViewById(com.ixsatix.olsdk.v3.R.id.privacyPolicyTV);
        termsServiceTV = findViewById(com.ixsatix.olsdk.v3.R.id.termsServiceTV);
        bg_layout = findViewById(com.ixsatix.olsdk.v3.R.id.bg_layout);
        termsIcon = findViewById(com.ixsatix.olsdk.v3.R.id.termsIcon);
        termsDetailTV = findViewById(com.ixsatix.olsdk.v3.R.id.termsDetailTV);
        orange_layout = findViewById(com.ixsatix.olsdk.v3.R.id.orange_layout);

    }

    @Override
    public void finish() {
        super.finish();
    }
}
