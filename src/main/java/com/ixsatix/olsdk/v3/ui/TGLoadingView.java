/*
 * Overlay laid over content while it loads: a gray background image fills the given layout params,
 * and an inflated logo and GIF panel is centered on it, sized the same way as the loading dialog.
 * The view swallows touches so they don't reach what lies beneath it. setBackgroundResource is
 * redirected to the gray image.
 */
package com.ixsatix.olsdk.v3.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.util.TGLogUtil;
import com.ixsatix.olsdk.v3.util.TGValueUtil;

@SuppressLint("ClickableViewAccessibility")
public class TGLoadingView extends RelativeLayout {

    private ImageView loadingBG;
    private Context context;
    public static final int TG_DROPZONE_MENU_ID_LOADINGICON = 1001;

    private static final TGLogUtil logUtil = new TGLogUtil(TGLoadingView.class);
    /**
     * The caller's params object is changed (CENTER_IN_PARENT is added) and adopted as this view's
     * own, so it also changes for any other view that shares it.
     */
    public TGLoadingView(Context context, RelativeLayout.LayoutParams loadingRLLP) {
        super(context, null, 0);
        this.context = context;

        // Without params the view wraps its content.
        if (loadingRLLP == null)
            loadingRLLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingRLLP.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        this.setLayoutParams(loadingRLLP);
        this.setGravity(Gravity.CENTER);

        loadingBG = new ImageView(getContext());
        loadingBG.setBackgroundResource(R.color.tip_bg_gray);
        // Touches on the gray area stop here.
        loadingBG.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //不穿透灰色背景区域的点击
                return true;
            }
        });
        RelativeLayout.LayoutParams loadingBGRLLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingBGRLLP.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // The gray image takes the caller's size; with null params it copies the WRAP_CONTENT
        // values instead.
        loadingBGRLLP.width = this.getLayoutParams().width;
        loadingBGRLLP.height = this.getLayoutParams().height;

        loadingBG.setLayoutParams(loadingBGRLLP);

        this.addView(loadingBG);

        // Same sizing as the loading dialog: 7/15 of the screen height in landscape or of the
        // width in portrait, and 0 in any other orientation.
        int screenH = TGValueUtil.getScreenHeight(context);
        int screenW = TGValueUtil.getScreenWidth(context);
        int bgW = 0, bgH = 0;

        Configuration configuration = context.getResources().getConfiguration();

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

        // Inflated against this view only for its layout params, then given a width of bgW and
        // centered.
        RelativeLayout loadingLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.web_loading_layout,this,false);
        RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rootParam.width = bgW;
        rootParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingLayout.setLayoutParams(rootParam);

        int logoW = bgW * 150 / 468, logoH = logoW * 74 / 86;

        ImageView loadingIcon = loadingLayout.findViewById(R.id.loadingIcon);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) loadingIcon.getLayoutParams();
        imageParams.width = logoW;
        imageParams.height = logoH;

        int loadingW = bgW * 400 / 468, loadingH = loadingW * 181 / 540;
        ImageView loadingImage = loadingLayout.findViewById(R.id.loadingEtc);
        Glide.with(context)
                .asGif().load(R.drawable.loading3).into(loadingImage);
        RelativeLayout.LayoutParams _loadingViewParams = (RelativeLayout.LayoutParams) loadingImage.getLayoutParams();
        _loadingViewParams.width = loadingW;
        _loadingViewParams.height = loadingH;

        this.addView(loadingLayout);


        //不穿透透明背景的点击
        setOnTouchListener(new OnTouchListener() {

            // Returning false passes the event on to onTouchEvent, which consumes it.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * While this view is visible, touches over it never reach the views underneath, such as an ad
     * image and the swipe box around it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //不穿透透明背景的点击
        return true;
    }

    /**
     * Calls made before loadingBG exists, including any during super construction, are ignored.
     * This view itself never gets the background.
     */
    @Override
    public void setBackgroundResource(int resid) {
        if(loadingBG != null)
            loadingBG.setBackgroundResource(resid);
    }
}
