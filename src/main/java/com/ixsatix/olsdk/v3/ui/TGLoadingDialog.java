/*
 * Modal loading dialog that shows an animated GIF through Glide and can optionally show a cancel
 * button, sized from the screen when it is constructed. The back key cannot dismiss it. Tapping
 * the cancel text posts message 2 to the handler, which cancels the dialog and then calls the
 * listener's cancel. Message 1 makes the cancel text visible.
 */
package com.ixsatix.olsdk.v3.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.util.TGLogUtil;
import com.ixsatix.olsdk.v3.util.TGValueUtil;

public class TGLoadingDialog extends Dialog {

    /**
     * Lets the handler cancel this dialog from inside its own class.
     */
    private TGLoadingDialog _selfDialog;
    private Context _con;
    private AnimationDrawable _anim;
    private ImageView _loadingView;
    private TextView _cancelTV;
    private OnClickListener _listener;

    private static final TGLogUtil logUtil = new TGLogUtil(TGLoadingDialog.class);

    /**
     * A null listener hides the cancel text; any other value shows it.
     */
    public TGLoadingDialog(Context context, OnClickListener onClickListener) {
        super(context, R.style.Theme_dialog_loading);
        this._listener = onClickListener;
        this._selfDialog = this;
        this._con = context;
        setCancelable(false);
        setContentView(R.layout.layout_tg_loading);

        _loadingView = findViewById(R.id.loadingEtc);
        Glide.with(_con)
                .asGif().load(R.drawable.loading3).into(_loadingView);
        _cancelTV = findViewById(R.id.loadingCancelBtnTV);

        // Visibility is decided once, from the constructor's listener. setClickListener later
        // does not change it, though message 1 does.
        if (_listener == null) {
            _cancelTV.setVisibility(View.GONE);
        } else {
            _cancelTV.setVisibility(View.VISIBLE);
        }

        // The click checks the listener at the time of the tap and goes through the handler, which
        // was created on the thread that built the dialog.
        _cancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_listener != null) {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });

        // The panel is 7/15 of the screen height in landscape or of the screen width in portrait,
        // and bgH keeps a 162:106 ratio. For example, a width of 1080 gives bgW 504 and bgH 329.
        int screenH = TGValueUtil.getScreenHeight(context);
        int screenW = TGValueUtil.getScreenWidth(context);
        int bgW = 0, bgH = 0;

        Configuration configuration = _con.getResources().getConfiguration();
        // In any other orientation bgW and bgH stay 0, and so does every size derived from them.
        if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            logUtil.dev("横屏 ").show();
            bgW = screenH * 7 / 15;
            bgH = bgW * 106 / 162;
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            //竖屏
            logUtil.dev("竖屏 ").show();
            bgW = screenW * 7 / 15;
            bgH = bgW * 106 / 162;
        }

        RelativeLayout bgLayout = findViewById(R.id.bg_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgLayout.getLayoutParams();
        // Only the width is set here; bgH is used just to size the cancel text.
        layoutParams.width = bgW;

        // With bgW 504, the logo is 161 x 138, from 504 * 150 / 468 and then 161 * 74 / 86.
        int logoW = bgW * 150 / 468, logoH = logoW * 74 / 86;

        ImageView loadingIcon = findViewById(R.id.loadingIcon);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) loadingIcon.getLayoutParams();
        imageParams.width = logoW;
        imageParams.height = logoH;

        int loadingW = bgW * 400 / 468, loadingH = loadingW * 181 / 540;
        RelativeLayout.LayoutParams _loadingViewParams = (RelativeLayout.LayoutParams) _loadingView.getLayoutParams();
        _loadingViewParams.width = loadingW;
        _loadingViewParams.height = loadingH;

        // With bgW 504 and bgH 329, the cancel text is 252 x 109.
        int cancelW = bgW * 1 / 2, cancelH = bgH * 1 / 3;
        RelativeLayout.LayoutParams _cancelTVParams = (RelativeLayout.LayoutParams) _cancelTV.getLayoutParams();
        _cancelTVParams.width = cancelW;
        _cancelTVParams.height = cancelH;

    }

    /**
     * The window is stretched to fill its parent, so the theme's dialog window covers the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    /**
     * A null listener here makes a later cancel tap do nothing.
     */
    public void setClickListener(OnClickListener listener) {
        this._listener = listener;
    }

    @Override
    public void show() {
        // _con comes from the constructor argument.
        if (_con != null) {
            logUtil.dev("Loading Start !!").show();
            super.show();
        }
    }

    @Override
    public void cancel() {
        logUtil.dev("Loading Stop !!").show();
        super.cancel();
    }

    /**
     * Message 2 cancels the dialog before it notifies the listener.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    _cancelTV.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    _selfDialog.cancel();
                    _listener.cancel();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Callback run after the user taps the cancel text.
     */
    public interface OnClickListener {
        public void cancel();
    }
}
