/*
 * Shows a draggable floating icon in a system-alert window, together with a tap-to-open grid menu
 * of SDK actions. When released, the icon snaps to the left or right edge and its position is
 * saved to preferences. After 2.5 seconds without use it tucks itself half off-screen. Almost all
 * state lives in static fields, and the code acts on the singleton from getInstance rather than on
 * this. Every visibility, animation and layout change is posted as a numbered message to mHandler.
 * init must finish before showDropzone, hideDropzone and onPause do anything, and closing the menu
 * rebuilds everything through onPause followed by onResume.
 */
package com.ixsatix.olsdk.v3.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.dataobjects.TGMenuObject;
import com.ixsatix.olsdk.v3.ui.adapter.MenuAdapter;
import com.ixsatix.olsdk.v3.util.ContextConfigure;
import com.ixsatix.olsdk.v3.util.TGCache;
import com.ixsatix.olsdk.v3.util.TGHelper;
import com.ixsatix.olsdk.v3.util.TGLogUtil;
import com.ixsatix.olsdk.v3.util.TGSharedPreferencesUtil;
import com.ixsatix.olsdk.v3.util.TGValueUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TGTheNewDropzoneView extends RelativeLayout {
    /**
     * Icon edge length in dp. dp2Px converts it to pixels for the window size, the icon size and
     * the edge-snapping bounds.
     */
    public static final int TG_DROPZONE_ICON_SIZE = 50;// dp
    private static final TGLogUtil logUtil = new TGLogUtil(TGTheNewDropzoneView.class);
    /**
     * Milliseconds of inactivity before sendTimer4hideDropzone posts the tuck-away animation.
     */
    private static final int DROPZONE_HIDE_TIMES = 2500;
    private static int menuWidth = 0;
    /**
     * True while the menu is open; while it is set, dragging and the tuck animation are blocked,
     * and an outside touch closes the menu.
     */
    private static boolean menuFlag;
    /**
     * Set only by a successful showDropzone for a logged-in user and cleared by hideDropzone; the
     * tuck animation runs only while it is true.
     */
    private static boolean dropzoneFlag;
    /**
     * True while the icon is tucked at the edge; the next touch on the icon posts message 4 to
     * slide it back out.
     */
    private static boolean dropzoneHideFlag;
    /**
     * Which edge the icon rests on. It picks the rotation and slide direction of both animations.
     */
    private static boolean onScreenRight;
    /**
     * Set at the end of init; the public show, hide, pause and destroy methods return early until
     * it is true.
     */
    private static boolean isInit = false;
    /**
     * Window offset in pixels, measured from the bottom-left corner. It is kept as a float so that
     * drag deltas add up without truncation.
     */
    private static float mViewX;
    private static float mViewY;
    /**
     * Raw screen position of the last touch event handled, used to compute each ACTION_MOVE delta.
     */
    private static float mStartX;
    private static float mStartY;
    /**
     * Raw position at ACTION_DOWN; it is compared with the ACTION_UP position to tell a tap from a
     * drag.
     */
    private static float mTouchX;
    private static float mTouchY;
    /**
     * Time of ACTION_DOWN in milliseconds, used for the 500 ms tap limit.
     */
    private static long touchTime;
    /**
     * The single view that init, the listeners and the handler all act on, so the view must be
     * obtained through getInstance.
     */
    private static TGTheNewDropzoneView instance;
    private static RelativeLayout.LayoutParams mIconWinParam;
    private static RelativeLayout.LayoutParams mMenuWinParam;
    private static RelativeLayout dropzoneMenu;
    /**
     * One set of window params is shared. It holds the icon-sized position normally, and
     * refreshDropzoneMenu switches it to full screen.
     */
    private static WindowManager.LayoutParams mWinParam;
    private static WindowManager mWinManager;
    private static ImageView dropzoneIcon;
    private static Point displaySize;
    /**
     * Holds at most one pending auto-hide countdown, which is replaced each time it is scheduled.
     */
    private Timer timer;
    private TimerTask tTask;
    boolean isLandscape = false;
    /**
     * Null until the first init. It records the orientation of the previous init so the saved
     * location is reused only when the orientation has not changed.
     */
    Boolean isLastLandscape = null;
    /**
     * Whether instance is currently attached to the WindowManager; it keeps addView and
     * removeViewImmediate paired.
     */
    boolean isAdded = false;
    
    /**
     * Created lazily from the SDK's context; returns null while the SDK has no context.
     */
    public static TGTheNewDropzoneView getInstance() {
        if (instance == null) {
            if (TGSDK.getInstance().getCon() != null) {
                instance = new TGTheNewDropzoneView(TGSDK.getInstance().getCon());
            }
        }
        return instance;
    }
    
    public TGTheNewDropzoneView(Context context) {
        this(context, null);
    }
    
    public TGTheNewDropzoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public TGTheNewDropzoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Resets all flags, picks a start position, and, unless the SDK close flag is set, builds and
     * attaches the overlay window with its menu and icon. The view stays GONE until showDropzone
     * posts message 1.
     */
    @SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
    public void init() {
        logUtil.dev("init").show();
        // Old children are cleared only after a completed init, so that calling it again does not
        // stack a second menu and icon.
        if (null != instance) {
            if (isInit) {
                instance.removeAllViews();
            }
        }
        isInit = false;
        dropzoneHideFlag = false;
        dropzoneFlag = false;
        menuFlag = false;
        onScreenRight = false;
        
        // On the first init, or after an orientation change, the icon starts at (0,0), the
        // bottom-left corner. Otherwise it resumes at the saved location. For example, a
        // portrait-to-landscape switch finds isLastLandscape false and uses (0,0).
        Point point = null;
        Configuration mConfiguration = this.getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            logUtil.dev("横屏 ").show();
            if (isLastLandscape == null) {
                point = new Point(0, 0);
            } else if (isLastLandscape) {
                point = TGSharedPreferencesUtil.getDropzoneLocation();
            } else {
                point = new Point(0, 0);
            }
            isLastLandscape = true;
            
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            logUtil.dev("竖屏 ").show();
            
            if (isLastLandscape == null) {
                point = new Point(0, 0);
            } else if (isLastLandscape) {
                point = new Point(0, 0);
            } else {
                point = TGSharedPreferencesUtil.getDropzoneLocation();
            }
            
            isLastLandscape = false;
        }
        logUtil.dev("point x:" + point.x + ", y:" + point.y).show();
        
        logUtil.dev("zg======init  x:" + point.x + ",y:" + point.y).show();
        TGTheNewDropzoneView.mViewX = point.x;
        TGTheNewDropzoneView.mViewY = point.y;
        // A saved x above zero means the right edge, because ACTION_UP only ever stores x as 0 or
        // as the right-edge offset.
        if (point.x > 0) {
            onScreenRight = true;
        }
        
        logUtil.dev("mView x:" + mViewX + ", y:" + mViewY).show();
        // Once the close menu item has set the close flag, no window is built, yet isInit still
        // becomes true below.
        if (!TGSDK.getInstance().isSetClose()) {
            mWinManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            displaySize = new Point();
            mWinManager.getDefaultDisplay().getSize(displaySize);
            logUtil.dev("displaySize : " + displaySize.x + "," + displaySize.y).show();
            mWinParam = new WindowManager.LayoutParams();
            // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the app.
            // FLAG_NOT_FOCUSABLE leaves key input with the activity. FLAG_WATCH_OUTSIDE_TOUCH
            // delivers the ACTION_OUTSIDE events that the listener below uses to close the menu.
            mWinParam.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            mWinParam.format = PixelFormat.RGBA_8888;
            mWinParam.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mWinParam.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mWinParam.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            // With bottom-left gravity, x is the distance from the left edge and y the distance
            // from the bottom, which is why dragging subtracts raw y.
            mWinParam.gravity = Gravity.LEFT | Gravity.BOTTOM;
            
            // The window starts icon-sized; refreshDropzoneMenu enlarges it to the whole display
            // while the menu is open.
            mWinParam.width = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
            mWinParam.height = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
            mWinParam.x = (int) mViewX;
            mWinParam.y = (int) mViewY;
            logUtil.dev("mWinParam x:" + mWinParam.x + ", y:" + mWinParam.y).show();
            // The guard stops a second addView of a view that is already attached, since
            // WindowManager rejects that.
            if (!isAdded) {
                mWinManager.addView(instance, mWinParam);
                isAdded = true;
            }
            instance.setVisibility(GONE);
            
            // The menu is added first, so the icon is the later child of the RelativeLayout.
            initDropzoneMenu();
            initDropzoneIcon();
            // Touching outside the icon (or releasing on the overlay) closes an open menu
            instance.setOnTouchListener(new OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (menuFlag) {
                                logUtil.dev("mHandler hide").show();
                                menuFlag = false;
                                // Message 6 closes the menu by rebuilding through onPause and
                                // onResume, and the auto-hide countdown is then restarted.
                                mHandler.sendEmptyMessage(6);
                                TGTheNewDropzoneView.this.sendTimer4hideDropzone();
                            }
                            break;
                        case MotionEvent.ACTION_OUTSIDE:
                            logUtil.dev(" ACTION_OUTSIDE ACTION_OUTSIDE ").show();
                            if (menuFlag) {
                                logUtil.dev("mHandler hide").show();
                                menuFlag = false;
                                mHandler.sendEmptyMessage(6);
                                TGTheNewDropzoneView.this.sendTimer4hideDropzone();
                            }
                            break;
                    }
                    // Returning true consumes every touch that lands on the overlay itself.
                    return true;
                }
            });
            
        }
        isInit = true;
    }
    
    /**
     * Creates the 50 dp logo ImageView, attaches the drag and tap listener, and adds it to
     * instance.
     */
    private void initDropzoneIcon() {
        logUtil.dev("initDropzoneIcon").show();
        dropzoneIcon = new ImageView(getContext());
        dropzoneIcon.setBackgroundResource(R.drawable.new_tiger_logo);
        mIconWinParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mIconWinParam.addRule(RelativeLayout.ALIGN_LEFT, -1);
        mIconWinParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        mIconWinParam.width = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
        mIconWinParam.height = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
        dropzoneIcon.setOnTouchListener(iconTouchListener);
        instance.addView(dropzoneIcon, mIconWinParam);
    }
    
    /**
     * Inflates the menu layout and sizes its width to the orientation. It fills the item list
     * according to the TGCache feature flags and sets up a grid of at most four columns. The menu
     * stays GONE until refreshDropzoneMenu.
     */
    private void initDropzoneMenu() {
        dropzoneMenu = new RelativeLayout(getContext());
        dropzoneMenu.setVisibility(GONE);
        mMenuWinParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        RelativeLayout listLayout = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.dropzonemenu_layout, dropzoneMenu, false);
        
        RelativeLayout root_list = listLayout.findViewById(R.id.root_list);
        RelativeLayout list_father = listLayout.findViewById(R.id.list_father);
        RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams) listLayout
                .getLayoutParams();
        listLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RecyclerView menu_list = listLayout.findViewById(R.id.menu_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setAutoMeasureEnabled(true);
        menu_list.setLayoutManager(layoutManager);
        
        List<TGMenuObject> lists = new ArrayList<>();
        int layoutW = 0;
        int layoutH = 0;
        
        int screenH = TGValueUtil.getScreenHeight(getContext());
        int screenW = TGValueUtil.getScreenWidth(getContext());
        
        Configuration mConfiguration = this.getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            logUtil.dev("横屏 ").show();
            // In landscape the menu is as wide as the screen height. For example, 1080 gives
            // layoutW 1080 and layoutH 1080*286/385 = 802 with integer division.
            layoutW = screenH;
            layoutH = layoutW * 286 / 385;
            isLandscape = true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            logUtil.dev("竖屏 ").show();
            // In portrait the width is 365/400 of the screen. For example, 1080 gives 1080*365/400
            // = 985.
            layoutW = screenW * 365 / 400;
            layoutH = layoutW * 286 / 385;
        }
        
        // Four cells share the width less a 30 dp margin. At density 3, 985 px gives (985 - 90) /
        // 4 = 223 px per item.
        int itemW = (layoutW - TGValueUtil.getDpValue(getContext(), 30)) / 4;
        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root_list.getLayoutParams();
        params.width = layoutW;
        RelativeLayout.LayoutParams list_fatherParams = (RelativeLayout.LayoutParams) list_father
                .getLayoutParams();
        list_fatherParams.width = layoutW;
        
        {
            TGMenuObject center = new TGMenuObject(Integer.valueOf(0),
                    getContext().getResources().getString(R.string.tg_dropzone_user));
            lists.add(center);
        }
        
        if (TGCache.getInstance().isDashboardFlag()) {
            TGMenuObject notice = new TGMenuObject(Integer.valueOf(1),
                    getContext().getResources().getString(R.string.tg_dropzone_dashboard));
            lists.add(notice);
        }
        if (TGCache.getInstance().isFeedbackFlag()) {
            TGMenuObject service = new TGMenuObject(Integer.valueOf(3),
                    getContext().getResources().getString(R.string.tg_dropzone_feedback));
            lists.add(service);
        }
        if (TGCache.getInstance().isFunpageFlag()) {
            TGMenuObject fan = new TGMenuObject(Integer.valueOf(2),
                    getContext().getResources().getString(R.string.tg_dropzone_funpage));
            lists.add(fan);
        }
        if (TGCache.getInstance().isBbsFlag()) {
            TGMenuObject forum = new TGMenuObject(Integer.valueOf(4),
                    getContext().getResources().getString(R.string.tg_dropzone_bbs));
            lists.add(forum);
        }
        if (TGCache.getInstance().isMoregameFlag()) {
            TGMenuObject more = new TGMenuObject(Integer.valueOf(5),
                    getContext().getResources().getString(R.string.tg_dropzone_moregames));
            lists.add(more);
        }
        {
            TGMenuObject service = new TGMenuObject(Integer.valueOf(6),
                    getContext().getResources().getString(R.string.tg_dropzone_logout));
            lists.add(service);
        }
        {
            TGMenuObject service = new TGMenuObject(Integer.valueOf(7),
                    getContext().getResources().getString(R.string.tg_dropzone_close));
            lists.add(service);
        }
        
        MenuAdapter adapter = new MenuAdapter(getContext(), lists, null);
        adapter.setOnImageClickListener(new MenuAdapter.OnImageClickListener() {
            @Override
            public void onClicked(int type) {
                handleClicked(type);
            }
        });
        menu_list.setAdapter(adapter);
        
        // At least three items are always present, so the grid has three or four columns. With no
        // optional flags that is 3 items in one row of 3; with all five flags it is 8 items in two
        // rows of 4.
        int size = lists.size();
        int spanCount = 1;
        if (size >= 4) {
            spanCount = 4;
        } else {
            spanCount = size;
        }
        
        layoutManager.setSpanCount(spanCount);
        adapter.setItemWidth(itemW);
        
        dropzoneMenu.addView(listLayout, listLayoutParams);
        instance.addView(dropzoneMenu, mMenuWinParam);
    }
    
    /**
     * Runs the action for a menu item id built in initDropzoneMenu; unknown ids do nothing.
     */
    private void handleClicked(int type) {
        
        switch (type) {
            case 0:
                TGSDK.getInstance().center();
                break;
            case 1:
                // The dashboard opens only for a non-blank URL, and only while the
                // isAPIDoDashboard flag is clear. The flag is set just before launching, so
                // repeated taps do not start it twice.
                if (TGCache.getInstance().getDashboardUrl() != null && !"".equals(TGCache.getInstance().getDashboardUrl().trim())) {
                    if (TGCache.getInstance().isAPIDoDashboard()) {
                        break;
                    }
                    TGCache.getInstance().setAPIDoDashboard(true);
                    TGActivityTransform.transformActivity(TGDashboardActivity.class);
                }
                break;
            case 2:
                TGActivityTransform.openURL(TGCache.getInstance().getFacebookFunPage());
                break;
            case 3:
                TGCenterActivity.openFeedback();
                break;
            case 4:
                TGActivityTransform.openURL(TGCache.getInstance().getBbsUrl());
                break;
            case 5:
                TGActivityTransform.openURL(TGCache.getInstance().getMoregameUrl());
                break;
            case 6:
                TGSDK.getInstance().logout();
                break;
            case 7:
                // hideDropzone runs before the close flag is set, because onPause skips detaching
                // the window once that flag is true.
                getInstance().hideDropzone();
                TGSDK.getInstance().setSetClose(true);
                break;
            default:
                break;
        
        }
    }
    
    /**
     * Hides the icon and stretches the window over the whole display with centered gravity and
     * zero offset, so taps around the menu land on the overlay. mViewX and mViewY are left
     * unchanged.
     */
    private void refreshDropzoneMenu() {
        dropzoneIcon.setVisibility(GONE);
        mWinParam.gravity = Gravity.CENTER;
        mWinParam.width = displaySize.x;
        mWinParam.height = displaySize.y;
        mWinParam.x = 0;
        mWinParam.y = 0;
        mWinManager.updateViewLayout(instance, mWinParam);
        dropzoneMenu.setVisibility(VISIBLE);
    }
    
    /**
     * ACTION_DOWN cancels any pending auto-hide and slides a tucked icon back out. ACTION_MOVE
     * drags the window. ACTION_UP snaps the icon to an edge, saves the position, toggles the menu
     * on a tap, and otherwise restarts the auto-hide countdown.
     */
    private View.OnTouchListener iconTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (null != timer) {
                        timer.cancel();
                        timer = null;
                    }
                    
                    if (dropzoneHideFlag) {
                        mHandler.sendEmptyMessage(4);
                    }
                    mStartX = event.getRawX();
                    mStartY = event.getRawY();
                    mTouchX = event.getRawX();
                    mTouchY = event.getRawY();
                    
                    touchTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dropzoneHideFlag) {
                        mHandler.sendEmptyMessage(4);
                    }
                    
                    if (!menuFlag) {
                        // Window gravity is bottom-left, so y grows upwards
                        mViewX += event.getRawX() - mStartX;
                        // For example, a finger moving from raw y 800 to 780 adds 800 - 780 = 20,
                        // so the window rises 20 px from the bottom.
                        mViewY += mStartY - event.getRawY();
                        
                        mStartX = event.getRawX();
                        mStartY = event.getRawY();
                        mHandler.sendEmptyMessage(7);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!menuFlag) {
                        // Snap to the nearest side and keep the icon on screen
                        if (mViewX <= displaySize.x / 2 - TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE) / 2) {
                            mViewX = 0;
                            onScreenRight = false;
                        } else {
                            mViewX = displaySize.x - TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
                            onScreenRight = true;
                        }
                        // y is clamped to the range from 0 to display height minus icon size, so
                        // the whole icon stays on screen.
                        if (mViewY <= 0) {
                            mViewY = 0;
                        }
                        if (mViewY >= displaySize.y - TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE)) {
                            mViewY = displaySize.y - TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
                        }
                        mHandler.sendEmptyMessage(7);
                        logUtil.dev(
                                "zg======up  x:" + Math.round(mViewX) + ",y:" + Math
                                        .round(mViewY)).show();
                        // The rounded position written here is what init reads back when the
                        // orientation is unchanged.
                        TGSharedPreferencesUtil.setDropzoneLocation(new Point(Math.round(mViewX), Math.round(mViewY)));
                    }
                    // A short, nearly stationary touch counts as a click
                    if ((Math.abs(mTouchX - event.getRawX())) < 5 && (Math
                            .abs((mTouchY - event.getRawY())) < 5 &&
                            (Math.abs((System.currentTimeMillis() - touchTime)) < 500))) {
                        logUtil.dev("mClickListener onClick").show();
                        if (menuFlag) {
                            logUtil.dev("mHandler hide").show();
                            menuFlag = false;
                            mHandler.sendEmptyMessage(6);
                        } else {
                            logUtil.dev("mHandler show").show();
                            menuFlag = true;
                            mHandler.sendEmptyMessage(5);
                        }
                    }
                    if (!menuFlag) {
                        sendTimer4hideDropzone();
                    }
                    break;
            }
            return true;
        }
    };
    
    // 1 show, 2 hide animation, 3 hide, 4 show animation, 5 show menu, 6 hide menu, 7 move
    private Handler mHandler = new Handler() {
        // The timer task runs on the timer's own thread and only posts message 2; every view
        // change happens here on the thread that created the view.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    instance.setVisibility(VISIBLE);
                    break;
                case 2:
                    dropzoneHideAnimation();
                    break;
                case 3:
                    instance.setVisibility(GONE);
                    break;
                case 4:
                    dropzoneShowAnimation();
                    break;
                case 5:
                    showMenu();
                    break;
                case 6:
                    hideMenu();
                    break;
                case 7:
                    updateViewPosition();
                    break;
            }
        }
    };
    
    /**
     * Does nothing before init. The status string must parse as an integer. With status down or
     * audit the icon stays hidden; otherwise it is shown only to a logged-in user, and the
     * auto-hide countdown starts.
     */
    public void showDropzone() {
        if (!isInit) {
            
            return;
        }
        logUtil.dev("showDropzone").show();
        switch (Integer.parseInt(TGSDK.getInstance().getAppStatus())) {
            case ContextConfigure.TG_APP_STATUS_DOWN:
            case ContextConfigure.TG_APP_STATUS_AUDIT:
                break;
            default:
                logUtil.error(" TGSDK UserId : " + TGSDK.getInstance().getTGUserId()).show();
                if (TGSDK.getInstance().isLogin()) {
                    logUtil.dev("showDropzone succ").show();
                    dropzoneFlag = true;
                    mHandler.sendEmptyMessage(1);
                    sendTimer4hideDropzone();
                }
                break;
        }
        
    }
    
    /**
     * Clears dropzoneFlag so that no tuck animation runs, posts GONE, then detaches the window
     * through onPause.
     */
    public void hideDropzone() {
        if (!isInit) {
            
            return;
        }
        logUtil.dev("hideDropzone").show();
        dropzoneFlag = false;
        if (null != mHandler) {
            mHandler.sendEmptyMessage(3);
        }
        onPause();
    }
    
    /**
     * Removes the icon and menu, and detaches the window if it is attached, unless the SDK close
     * flag is set.
     */
    public void onPause() {
        if (!isInit) {
            
            return;
        }
        logUtil.dev("onPause").show();
        if (null != instance) {
            instance.removeAllViews();
            if (!TGSDK.getInstance().isSetClose()) {
                if (mWinManager != null && isAdded) {
                    mWinManager.removeViewImmediate(instance);
                    isAdded = false;
                }
            }
        }
    }
    
    /**
     * init must come first, because showDropzone returns at once while isInit is false.
     */
    public void onResume() {
        logUtil.dev("onResume").show();
        init();
        showDropzone();
    }
    
    /**
     * Unlike onPause, this leaves the window attachment and isAdded as they are; it only clears
     * the children and stops the timer.
     */
    public void onDestroy() {
        if (!isInit) {
            return;
        }
        logUtil.dev("onDestroy").show();
        instance.removeAllViews();
        if (timer != null) {
            timer.cancel();
        }
    }
    
    /**
     * Copies the float position into the window params, truncating toward zero, and relayouts the
     * attached window.
     */
    private void updateViewPosition() {
        mWinParam.x = (int) mViewX;
        mWinParam.y = (int) mViewY;
        mWinManager.updateViewLayout(instance, mWinParam);
    }
    
    /**
     * Cancels any earlier task and timer so only one countdown is live. It then starts a daemon
     * Timer that posts message 2 after 2500 ms. For example, release at 0 ms, touch again at 2000
     * and release at 2100 gives a hide at 4600.
     */
    private void sendTimer4hideDropzone() {
        logUtil.dev("sendTimer4hideDropzone").show();
        if (null != tTask) {
            tTask.cancel();
            tTask = null;
        }
        tTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(2);
            }
        };
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer(true);
        timer.schedule(tTask, DROPZONE_HIDE_TIMES);
    }
    
    /**
     * Returns without effect while the menu is open, the dropzone is not shown, or the icon is
     * already tucked.
     */
    private void dropzoneHideAnimation() {
        if (menuFlag || !dropzoneFlag || dropzoneHideFlag) {
            return;
        }
        logUtil.dev("doDropzoneHideAnimation").show();
        
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, .5f);
        alphaAnimation.setDuration(100);
        
        RotateAnimation rotateAnimation;
        // The icon turns toward its edge: -90 degrees on the right and 90 on the left.
        if (onScreenRight) {
            rotateAnimation = new RotateAnimation(0, -90,
                    Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        } else {
            rotateAnimation = new RotateAnimation(0, 90,
                    Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        }
        rotateAnimation.setDuration(100);
        
        TranslateAnimation translateAnimation;
        // The icon slides half its own width outward, for example 75 px for a 150 px icon.
        // fillAfter keeps it there, half off-screen.
        if (onScreenRight) {
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        } else {
            translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        }
        translateAnimation.setDuration(500);
        
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(translateAnimation);
        
        animationSet.setFillAfter(true);
        dropzoneIcon.startAnimation(animationSet);
        dropzoneHideFlag = true;
    }
    
    /**
     * Reverses the tuck almost instantly, with 1 ms and 20 ms durations, and only when the icon is
     * tucked.
     */
    private void dropzoneShowAnimation() {
        if (dropzoneHideFlag) {
            logUtil.dev("dropzoneShowAnimation").show();
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(.5f, 1);
            alphaAnimation.setDuration(1);
            RotateAnimation rotateAnimation;
            if (onScreenRight) {
                rotateAnimation = new RotateAnimation(-90, 0,
                        Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            } else {
                rotateAnimation = new RotateAnimation(90, 0,
                        Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            }
            rotateAnimation.setDuration(1);
            
            TranslateAnimation translateAnimation;
            if (onScreenRight) {
                translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            } else {
                translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.5f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            }
            translateAnimation.setDuration(20);
            
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(rotateAnimation);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillAfter(true);
            dropzoneIcon.startAnimation(animationSet);
            dropzoneHideFlag = false;
        }
    }
    
    /**
     * clearAnimation drops any fill-after tuck transform while the menu is shown.
     */
    private void showMenu() {
        logUtil.dev("showMenu").show();
        refreshDropzoneMenu();
        dropzoneIcon.clearAnimation();
    }
    
    /**
     * Closing the menu rebuilds the window from scratch. The view returns to icon size at the
     * saved or reset position, but showDropzone only makes it visible again under the same status
     * and login checks.
     */
    private void hideMenu() {
        dropzoneIcon.clearAnimation();
        onPause();
        onResume();
    }
}
