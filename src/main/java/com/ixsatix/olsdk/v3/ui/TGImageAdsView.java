/*
 * Shows a full-screen overlay window of swipeable image ad pages, one page per JSON object in the
 * cached ads array, and removes it again. showAds runs init, which measures the display, fills the
 * window parameters and page lengths, and builds the box, pages and close button through initBox
 * and addAds; only then is the view added to the window manager. One touch listener on the box
 * drags the row of pages, snaps to a page on release and turns a short, still tap into a click on
 * that page's image. The static flags isShow, isOpen and isInit are read by hideAds, onPause,
 * onResume and onDestroy to decide whether to detach, rebuild or reattach.
 */
package com.ixsatix.olsdk.v3.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGHelper;
import com.ixsatix.olsdk.v3.util.TGLogUtil;
import com.ixsatix.olsdk.v3.util.TGValueUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class TGImageAdsView extends RelativeLayout {

    /**
     * Eager singleton built during class initialization from the SDK's activity, so that activity
     * must already be available when this class is first used.
     */
    private static TGImageAdsView instance = new TGImageAdsView(TGSDK.getInstance().getAct().getApplicationContext());

    public static TGImageAdsView getInstance() {
        return instance;
    }

    private DisplayImageOptions options;

    private static final TGLogUtil logUtil = new TGLogUtil(TGImageAdsView.class);
    /**
     * Shared by every addView and removeView call below; it is taken once, from the application
     * context of getCon.
     */
    private static WindowManager mWinManager = (WindowManager) TGSDK.getInstance().getCon().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

    private WindowManager.LayoutParams mWinParam;

    private Point displaySize;
    /**
     * isShow means the ads were requested and not yet hidden. isOpen means this view is currently
     * added to the window manager.
     */
    private static boolean isShow = false;
    private static boolean isOpen = false;
    /**
     * One-based index of the page being shown; it stays between 1 and adsMaxLen through the touch
     * handling.
     */
    private static int selectIdx = 1;
    /**
     * Count of pages built by addAds, which skips non-object entries, so it always matches the
     * size of adsIVs.
     */
    private static int adsMaxLen = 0;
    /**
     * Image views in page order; the page at selectIdx uses index selectIdx - 1.
     */
    private static ArrayList<ImageView> adsIVs;

    private RelativeLayout adsSV;
    private LinearLayout adsLayout;
    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a hold.
     */
    private static long touchTime;

    public TGImageAdsView(Context context) {
        this(context, null);
    }

    public TGImageAdsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TGImageAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isLandscape;
    /**
     * Pages are 16:12, so the long side is 4/3 of the short side.
     */
    private static final float TG_ADS_SCALE = (float) 16 / 12;
    private static final int TG_ADS_BORDER = 15;
    /**
     * Computed in init from the short display side. For example, on a 1080 x 1920 display, MIN is
     * 1080 - 30 = 1050 and MAX is 1400.
     */
    private static float TG_ADS_MAX_LEN = 0, TG_ADS_MIN_LEN = 0;

    /**
     * Half of one page's width in the current orientation; halfX * 2 is the step between pages
     * when snapping.
     */
    private static float halfX = 0;
    /**
     * Read right after addView and before any layout pass has placed the box; it is added to every
     * snap offset.
     */
    private static float defaultSVx = 0;
    /**
     * Becomes true at the end of init; hideAds, onPause and onDestroy do nothing until then.
     */
    private static boolean isInit = false;

    /**
     * Runs in full on every showAds and onResume, before the view is added to the window. That
     * matters because mWinParam is created here and addView needs it. Each run builds a fresh box
     * and pages, so images are requested again.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        logUtil.dev("init").show();


        WindowManager windowManager = mWinManager;
        displaySize = new Point();
        windowManager.getDefaultDisplay().getSize(displaySize);
        logUtil.dev("displaySize : " + displaySize.x + "," + displaySize.y).show();
        // set the parameters of the window
        mWinParam = new WindowManager.LayoutParams();

        // set the type of the window
        mWinParam.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mWinParam.format = PixelFormat.RGBA_8888;
        // Plain assignment first, then each following flag is ORed in. NOT_TOUCH_MODAL lets
        // touches outside the window reach windows behind it, NOT_FOCUSABLE keeps focus and the
        // keyboard with the app, and the two layout flags let the window span the whole display.
        mWinParam.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mWinParam.flags = mWinParam.flags |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mWinParam.flags = mWinParam.flags |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mWinParam.flags = mWinParam.flags |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // The window is centered and as large as the measured display, with no offset.
        mWinParam.gravity = Gravity.CENTER;
        mWinParam.width = displaySize.x;
        mWinParam.height = displaySize.y;
        mWinParam.x = 0;
        mWinParam.y = 0;

        // Orientation is taken from the measured size, not from the configuration.
        isLandscape = displaySize.x > displaySize.y;

        //don't care if heng or shu!
        TG_ADS_MIN_LEN = Math.min(displaySize.x, displaySize.y) - (TG_ADS_BORDER * 2);
        // TG_ADS_BORDER pixels are left on each side of the short edge.
        TG_ADS_MAX_LEN = TG_ADS_MIN_LEN * TG_ADS_SCALE;

        logUtil.dev("ads size  : " + TG_ADS_SCALE + "," + TG_ADS_MAX_LEN + "," + TG_ADS_MIN_LEN).show();

        // Landscape pages are laid out wide, portrait pages tall. On a 1920 x 1080 display, halfX
        // = 1400 / 2 = 700, so each page is 1400 px wide.
        if (isLandscape) {
            halfX = TG_ADS_MAX_LEN / 2;
        } else {
            halfX = TG_ADS_MIN_LEN / 2;
        }

        // The gray tint fills the whole full-screen window behind the centered box.
        this.setBackgroundResource(R.color.tip_bg_gray);
        initBox();

        // The dropzone stays hidden while the ads are up; hideAds shows it again.
        TGNewDropzoneView.getInstance().hideDropzone();
        isInit = true;
    }

    /**
     * Builds the box adsSV at exactly one page's size, centered in the window. It holds the
     * horizontal row adsLayout, which is also one page wide, so later pages sit outside its bounds
     * and are brought in by scrolling its content. The close button goes on top of the row.
     */
    private void initBox() {

        logUtil.dev("initBox").show();

        adsSV = new RelativeLayout(getContext());
        adsSV.setClickable(true);

        RelativeLayout.LayoutParams adsSVRL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE for this rule.
        adsSVRL.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        if (isLandscape) {
            adsSVRL.width = (int) TG_ADS_MAX_LEN;
            adsSVRL.height = (int) TG_ADS_MIN_LEN;
        } else {
            adsSVRL.width = (int) TG_ADS_MIN_LEN;
            adsSVRL.height = (int) TG_ADS_MAX_LEN;
        }

        // The listener sits on the box, so touches that the children pass up are handled in one
        // place.
        adsSV.setOnTouchListener(touchListener);
        this.addView(adsSV, adsSVRL);
        defaultSVx = adsSV.getX();

        adsLayout = new LinearLayout(getContext());
        adsLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams adsLayoutRL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adsLayoutRL.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        if (isLandscape) {
            adsLayoutRL.width = (int) TG_ADS_MAX_LEN;
            adsLayoutRL.height = (int) TG_ADS_MIN_LEN;
        } else {
            adsLayoutRL.width = (int) TG_ADS_MIN_LEN;
            adsLayoutRL.height = (int) TG_ADS_MAX_LEN;
        }
        // The row is added before it has any pages.
        adsSV.addView(adsLayout, adsLayoutRL);


        // Images are stretched to the exact target size and cached in memory and on disk. EXIF
        // orientation is taken into account.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();

        // Pages are added before the close layout, so the close layout is the last child and is
        // drawn above them.
        addAds(adsLayout);

        RelativeLayout.LayoutParams closeRL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginTop = TGValueUtil.getDpValue(getContext(), 17);
        int marginRight = TGValueUtil.getDpValue(getContext(), 17);
        closeRL.setMargins(0, marginTop, marginRight, 0);

        // Inflated against this view only to resolve its layout params, then added to the box with
        // closeRL.
        RelativeLayout closeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.ads_close_layout, this, false);
        RelativeLayout closeBtn = closeLayout.findViewById(R.id.root_layout);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                hideAds();
            }
        });
        adsSV.addView(closeLayout, closeRL);

    }

    /**
     * Resets the count, the selection and the image list, then builds one page per non-null JSON
     * object. For example, the entries [object, "x", object] give two pages and adsMaxLen 2. Each
     * image loads asynchronously under a loading view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addAds(LinearLayout layout) {
        logUtil.dev("addAds").show();

        adsMaxLen = 0;
        selectIdx = 1;
        adsIVs = new ArrayList<>();

        // The array is read again on each pass. A null array gives no pages.
        for (int i = 0; TGCache.getInstance().getAdsJArr() != null && i < TGCache.getInstance().getAdsJArr().length(); i++) {
            JSONObject adsJobj = TGCache.getInstance().getAdsJArr().optJSONObject(i);
            if (adsJobj != null) {
                adsMaxLen++;
                logUtil.dev(adsJobj.optString("download_url")).show();
                RelativeLayout adsImgRL = new RelativeLayout(getContext());

                RelativeLayout.LayoutParams adsImgRLLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (isLandscape) {
                    adsImgRLLP.width = (int) TG_ADS_MAX_LEN;
                    adsImgRLLP.height = (int) TG_ADS_MIN_LEN;
                } else {
                    adsImgRLLP.width = (int) TG_ADS_MIN_LEN;
                    adsImgRLLP.height = (int) TG_ADS_MAX_LEN;
                }

                adsImgRL.setLayoutParams(adsImgRLLP);

                ImageView adIV = new ImageView(getContext());
                adIV.setBackgroundResource(R.color.transparent);

                RelativeLayout.LayoutParams adsIVRL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The image is inset 12 dp on every side of its page. In portrait, if 12 dp is 36
                // px, a 1050 x 1400 page holds a 978 x 1328 image.
                int margin = TGValueUtil.getDpValue(getContext(), 12);
                if (isLandscape) {
                    adsIVRL.width = (int) TG_ADS_MAX_LEN - margin * 2;
                    adsIVRL.height = (int) TG_ADS_MIN_LEN - margin * 2;
                } else {
                    adsIVRL.width = (int) TG_ADS_MIN_LEN - margin * 2;
                    adsIVRL.height = (int) TG_ADS_MAX_LEN - margin * 2;
                }

                adIV.setLayoutParams(adsIVRL);


                final String downStr = adsJobj.optString("download_url");

                adIV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logUtil.dev(" adIV onClick :" + downStr).show();
                        TGActivityTransform.openURL(downStr);
                    }
                });
                // Touches go to the pages' listener, which tells a tap from a swipe and clicks.
                adIV.setClickable(false);

                adsImgRL.addView(adIV);

                // The same params object as adIV's is passed in. TGLoadingView adds
                // CENTER_IN_PARENT to it, which also centers the image.
                final TGLoadingView loadingView = new TGLoadingView(getContext(), adsIVRL);

                // TGLoadingView overrides this call to tint only its inner background image.
                loadingView.setBackgroundResource(R.drawable.ads_bg);
                adsImgRL.addView(loadingView);

                // The page position in the row matches its index in adsIVs.
                layout.addView(adsImgRL);
                adsIVs.add(adIV);

                // Images are decoded to the image view's size.
                ImageSize targetSize = new ImageSize(adsIVRL.width, adsIVRL.height);
                String imgUrl;
                // Landscape uses across_url and portrait uses vertical_url.
                if (isLandscape) {
                    logUtil.dev(" hengping ").show();
                    imgUrl = adsJobj.optString("across_url");
                } else {
                    logUtil.dev(" shuping ").show();
                    imgUrl = adsJobj.optString("vertical_url");
                }
                // The load callbacks arrive later. A failed or cancelled load of any single page
                // hides the whole overlay.
                ImageLoader.getInstance().loadImage(imgUrl, targetSize, options,
                        new SimpleImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                loadingView.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                // Because hideAds only removes the view while isOpen is set,
                                // several pages failing one after another detach it only once.
                                hideAds();
                                loadingView.setVisibility(INVISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                hideAds();
                                loadingView.setVisibility(INVISIBLE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                // The loaded bitmap gets 12 dp rounded corners and no margin.
                                int radiusPixel = TGValueUtil.getDpValue(getContext(), 12);
                                RoundedBitmapDisplayer.RoundedDrawable roundedDrawable = new RoundedBitmapDisplayer.RoundedDrawable(loadedImage, radiusPixel, 0);
                                adIV.setImageDrawable(roundedDrawable);
                                loadingView.setVisibility(INVISIBLE);
                            }
                        });
            }
        }

    }

    /**
     * mTouchX and mTouchY hold the down position for the whole gesture, while mStartX moves along
     * with the finger to measure each drag step.
     */
    private static float mTouchX, mTouchY, mStartX;

    //点击处理事件
    @SuppressLint("ClickableViewAccessibility")
    private OnTouchListener touchListener = new OnTouchListener() {

        // Always returns true, so the box receives the whole gesture from down to up.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchX = event.getRawX();
                    mStartX = event.getRawX();
                    mTouchY = event.getRawY();
                    touchTime = System.currentTimeMillis();

                    break;
                case MotionEvent.ACTION_MOVE:
                    // The row follows the finger. If it moves from x = 500 to x = 480,
                    // scrollBy(20) shifts the content left toward later pages.
                    adsLayout.scrollBy((int) (mStartX - event.getRawX()), 0);

                    mStartX = event.getRawX();


                    break;
                case MotionEvent.ACTION_UP:

                    logUtil.dev(" ACTION_UP ").show();

                    // This is the total displacement since down; a positive value means the finger
                    // moved left.
                    float movePix = mTouchX - event.getRawX();

                    // A swipe must exceed two thirds of half a page, which is one third of a page
                    // width (about 466.7 px when halfX is 700). At most one page changes per
                    // gesture, and the index stays between 1 and adsMaxLen.
                    if (Math.abs(movePix) > (halfX * 2 / 3)) {
                        if (movePix > 0) {
                            //向左转动
                            if (selectIdx < adsMaxLen)
                                selectIdx += 1;
                        } else {
                            //向右转动
                            if (selectIdx > 1)
                                selectIdx -= 1;
                        }
                    }


                    logUtil.dev(" scroll to :" + selectIdx + " x :" + (halfX * 2 * (selectIdx - 1)) + " y :" + adsSV.getY()).show();
                    // Snaps on every release, which undoes a short drag. For example, selectIdx 3
                    // with halfX 700 scrolls to defaultSVx + 2800.
                    adsLayout.scrollTo((int) (defaultSVx + halfX * 2 * (selectIdx - 1)), adsLayout.getScrollY());

                    // A tap moves less than 5 dp on both axes and lasts under 500 ms. performClick
                    // still runs the image's listener even though the image was set non-clickable.
                    if (Math.abs(mTouchX - event.getRawX()) < TGHelper.dp2Px(5)
                            && Math.abs(mTouchY - event.getRawY()) < TGHelper.dp2Px(5)
                            && Math.abs(System.currentTimeMillis() - touchTime) < 500) {
                        logUtil.dev("mClickListener onClick").show();

                        adsIVs.get(selectIdx - 1).performClick();
                    }
                    break;
            }
            return true;
        }

    };


    /**
     * The flags are set before init and addView, so onResume treats the ads as shown.
     */
    public void showAds() {
        logUtil.dev("showAds").show();
        isShow = true;
        isOpen = true;
        init();
        mWinManager.addView(this, mWinParam);
    }

    /**
     * Removing all children means the next init builds from scratch. The window manager is called
     * only while the view is attached, and the dropzone and the pre-login call follow every hide
     * made after init.
     */
    public void hideAds() {
        logUtil.dev("hideAds").show();

        if (isInit) {
            this.removeAllViews();
            // only remove the view while it is still attached to the window
            if (isOpen) {
                mWinManager.removeView(this);
            }
            isShow = false;
            isOpen = false;
            TGNewDropzoneView.getInstance().showDropzone();
            if (!TGSDK.getInstance().isLogin()) {
                TGSDK.getInstance().beforeLogin();
            }
        }
    }


    /**
     * Detaches immediately but keeps isShow set, so onResume rebuilds and reattaches the view.
     */
    public void onPause() {
        logUtil.dev("onPause").show();
        if (isInit) {
            if (isShow) {
                this.removeAllViews();
                mWinManager.removeViewImmediate(this);
                isOpen = false;
            }
        }
    }


    /**
     * Reattaches only when the ads are wanted and not attached; init runs again first because the
     * children were removed.
     */
    public void onResume() {
        logUtil.dev("onResume").show();
        if (isShow) {
            if (!isOpen) {
                init();
                mWinManager.addView(this, mWinParam);
                isOpen = true;
            }
        }
    }

    /**
     * Clears the children and both flags without calling the window manager; isInit stays true.
     */
    public void onDestroy() {
        logUtil.dev("onDestroy").show();
        if (isInit) {
            instance.removeAllViews();
            isOpen = false;
            isShow = false;
        }
    }

}
