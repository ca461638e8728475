/*
 * Puts a draggable floating icon over other apps as a system alert window. When the icon is
 * released it snaps to the nearer side edge, and after a delay it folds half off-screen. Tapping
 * the icon swaps it for a full-screen grid menu of SDK actions. All view and position state lives
 * in static fields behind one lazily created instance. Touch listeners and the hide timer route
 * every UI change through one Handler that uses message codes 1 to 7. init must run before
 * showDropzone, hideDropzone, onPause or onDestroy do anything, because each of them checks isInit
 * first.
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

public class TGNewDropzoneView extends RelativeLayout {
	private final static TGLogUtil logUtil = new TGLogUtil(
			TGNewDropzoneView.class);
	/**
	 * Delay in milliseconds between the last interaction and the fold animation;
	 * sendTimer4hideDropzone restarts this countdown each time it is called.
	 */
	private static final int DROPZONE_HIDE_TIMES = 2500;
	/**
	 * Icon width and height in dp. It is converted with TGHelper.dp2Px for the window size, for
	 * the edge-snapping threshold and for the clamp on Y.
	 */
	public static final int TG_DROPZONE_ICON_SIZE = 50;

	/**
	 * Window offset of the icon in pixels. With BOTTOM|LEFT gravity, x grows to the right and y
	 * grows upward from the bottom edge, which is why drag deltas on Y are subtracted.
	 */
	private static float mViewX = 0;
	private static float mViewY = 0;
	/**
	 * Raw coordinates at ACTION_DOWN. They stay fixed for the whole gesture so that ACTION_UP can
	 * tell a tap from a drag.
	 */
	private static float mTouchX;
	private static float mTouchY;
	/**
	 * Last raw coordinate consumed by a move. It is reset after every move, so each event adds
	 * only its own increment to mViewX and mViewY.
	 */
	private static float mStartX;
	private static float mStartY;

	private static WindowManager mWinManager;
	/**
	 * One params object is reused for two layouts: icon-sized at the bottom-left in init, and
	 * full-screen and centred in refreshDropzoneMenu.
	 */
	private static WindowManager.LayoutParams mWinParam;
	private static RelativeLayout.LayoutParams mIconWinParam;
	private static RelativeLayout.LayoutParams mMenuWinParam;
	/**
	 * Screen size captured in init. It bounds the snapping and clamping and sets the menu window's
	 * size.
	 */
	private static Point displaySize;

	/**
	 * At most one pending hide is kept; scheduling a new one cancels both the old task and the old
	 * timer.
	 */
	private Timer timer;
	private TimerTask tTask;

	private static ImageView dropzoneIcon;
	private static RelativeLayout dropzoneMenu;

	/**
	 * dropzoneFlag gates dropzoneHideAnimation, so a timer that fires after hideDropzone does not
	 * fold the icon.
	 */
	private static boolean dropzoneFlag = false;// dropzone需要展示
	private static boolean dropzoneHideFlag = false;// dropzone处于hide状态
	private static boolean menuFlag = false;// 菜单是否露出
	private static boolean onScreenRight = false;// dropzone是在右边
	private static long touchTime; // 按下时的时间
	private static int menuWidth = 0; // 菜单宽度

	/**
	 * Many methods act on instance rather than this, so they assume the view being used is the
	 * singleton.
	 */
	private static TGNewDropzoneView instance = null;
	private static boolean isInit = false;
	boolean isLandscape = false;
	/**
	 * Null until the first init. Compared with the current orientation, it decides whether the
	 * saved location is reused or the icon restarts at 0,0.
	 */
	Boolean isLastLandscape = null;

	/**
	 * Whether instance is currently attached to the window manager; it prevents a second addView
	 * and the removal of a view that is not attached.
	 */
	boolean isAdded = false;

	/**
	 * Creates the view lazily from the SDK context, and returns null while the SDK has no context.
	 */
	public static TGNewDropzoneView getInstance() {
		if (instance == null && TGSDK.getInstance().getCon() != null) {
			instance = new TGNewDropzoneView(TGSDK.getInstance().getCon());
		}
		return instance;
	}

	public TGNewDropzoneView(Context context) {
		this(context, null);
	}

	public TGNewDropzoneView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TGNewDropzoneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// 事件操作对象
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				instance.setVisibility(VISIBLE);
				break;
			case 4:
				dropzoneShowAnimation();
				break;
			case 2:
				dropzoneHideAnimation();
				break;
			case 3:
				instance.setVisibility(GONE);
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
			default:
				break;
			}
		}
	};

	// 初始化
	@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
	public void init() {
		logUtil.dev("init").show();
		// Clears old children first, so a repeated init does not stack a second icon.
		if (instance != null && isInit) {
			instance.removeAllViews();
		}
		// Every init starts unfolded, with the menu closed and the icon on the left until the
		// loaded point says otherwise.
		isInit = false;
		dropzoneHideFlag = false;
		dropzoneFlag = false;
		menuFlag = false;
		onScreenRight = false;

		Point point = null;
		Configuration configuration = getResources().getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			logUtil.dev("横屏 ").show();
			// The saved location is reused only when the orientation matches the previous init.
			// The first init or an orientation change puts the icon at 0,0, the bottom-left
			// corner, so a point saved in one orientation is not applied in the other.
			if (isLastLandscape == null) {
				point = new Point(0, 0);
			} else {
				if (isLastLandscape) {
					point = TGSharedPreferencesUtil.getDropzoneLocation();
				} else {
					point = new Point(0, 0);
				}
			}
			isLastLandscape = true;
		} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			logUtil.dev("竖屏 ").show();
			if (isLastLandscape == null) {
				point = new Point(0, 0);
			} else {
				if (isLastLandscape) {
					point = new Point(0, 0);
				} else {
					point = TGSharedPreferencesUtil.getDropzoneLocation();
				}
			}
			isLastLandscape = false;
		}
		logUtil.dev("point x:" + point.x + ", y:" + point.y).show();
		logUtil.dev(
				"zg======init  x:" + point.x + ",y:" + point.y)
				.show();

		mViewX = point.x;
		mViewY = point.y;
		// ACTION_UP only ever stores x as 0 or as the right edge, so any positive saved x means
		// the right side.
		if (point.x > 0) {
			onScreenRight = true;
		}

		logUtil.dev("mView x:" + mViewX + ", y:" + mViewY).show();
		// Once the menu's close item has set the SDK close flag, no window or touch listener is
		// created, yet isInit still becomes true below.
		if (TGSDK.getInstance().isSetClose()) {
		} else {
			mWinManager = (WindowManager) getContext()
					.getApplicationContext().getSystemService("window");
			// 获取屏幕的分辨率
			displaySize = new Point();
			mWinManager.getDefaultDisplay().getSize(displaySize);
			logUtil.dev(
					"displaySize : " + displaySize.x + ","
							+ displaySize.y).show();
			mWinParam = new WindowManager.LayoutParams();
			// An overlay window above other apps. NOT_FOCUSABLE leaves key input to the app
			// underneath, and NOT_TOUCH_MODAL passes touches outside the window through.
			// WATCH_OUTSIDE_TOUCH delivers the ACTION_OUTSIDE that the listener below uses to
			// close the menu.
			mWinParam.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			mWinParam.format = PixelFormat.RGBA_8888;
			mWinParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			mWinParam.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			mWinParam.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
			mWinParam.gravity = Gravity.BOTTOM | Gravity.LEFT;
			mWinParam.width = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
			mWinParam.height = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
			mWinParam.x = (int) mViewX;
			mWinParam.y = (int) mViewY;

			// The window is attached only once and starts GONE; it becomes visible when
			// showDropzone posts message 1.
			if (!isAdded) {
				mWinManager.addView(instance, mWinParam);
				isAdded = true;
			}
			instance.setVisibility(GONE);
			initDropzoneIcon();
			// Handles touches on the container. While the menu is open, a touch outside the window
			// or a release on its empty area closes the menu and restarts the fold countdown.
			// Returning true consumes every event.
			instance.setOnTouchListener(new OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_OUTSIDE:
						logUtil.dev(" ACTION_OUTSIDE ACTION_OUTSIDE ").show();
						if (menuFlag) {
							logUtil.dev("mHandler hide").show();
							menuFlag = false;
							mHandler.sendEmptyMessage(6);
							sendTimer4hideDropzone();
						}
						break;
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP:
						if (menuFlag) {
							logUtil.dev("mHandler hide").show();
							menuFlag = false;
							mHandler.sendEmptyMessage(6);
							sendTimer4hideDropzone();
						}
						break;
					default:
						break;
					}

					return true;
				}
			});
		}
		isInit = true;
	}

	/**
	 * Builds a fresh icon view and makes it the container's only child. The value -1 passed to
	 * addRule is RelativeLayout.TRUE.
	 */
	private void initDropzoneIcon() {
		logUtil.dev("initDropzoneIcon").show();
		dropzoneIcon = new ImageView(getContext());
		dropzoneIcon.setBackgroundResource(R.drawable.new_tiger_logo);
		mIconWinParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mIconWinParam.addRule(RelativeLayout.ALIGN_LEFT, -1);
		mIconWinParam.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		mIconWinParam.width = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
		mIconWinParam.height = TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
		dropzoneIcon.setOnTouchListener(iconTouchListener);

		instance.removeAllViews();
		instance.addView(dropzoneIcon, mIconWinParam);
	}

	/**
	 * Builds the menu grid sized by orientation. In portrait on a 1080-pixel-wide screen, listW =
	 * 1080*365/400 = 985. At density 3, 30dp is 90 px, so item_w = (985-90)/4 = 223. In landscape
	 * the list is as wide as the screen is tall.
	 */
	private void initDropzoneMenu() {
		dropzoneMenu = new RelativeLayout(getContext());
		dropzoneMenu.setVisibility(View.GONE);
		mMenuWinParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		RelativeLayout listLayout = (RelativeLayout) LayoutInflater.from(
				getContext()).inflate(R.layout.dropzonemenu_layout,
				dropzoneMenu, false);

		RelativeLayout root_list = listLayout
				.findViewById(R.id.root_list);
		RelativeLayout list_father = listLayout
				.findViewById(R.id.list_father);

		RelativeLayout.LayoutParams listLayoutParams = (RelativeLayout.LayoutParams) listLayout
				.getLayoutParams();
		listLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		RecyclerView menu_list = listLayout
				.findViewById(R.id.menu_list);

		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
		layoutManager.setAutoMeasureEnabled(true);
		menu_list.setLayoutManager(layoutManager);

		List<TGMenuObject> lists = new ArrayList<>();

		int screenH = TGValueUtil.getScreenHeight(getContext());
		int screenW = TGValueUtil.getScreenWidth(getContext());

		int listW = 0;
		int listH = 0;
		Configuration configuration = getResources().getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			logUtil.dev("横屏 ").show();
			listW = screenH;
			listH = listW * 286 / 385;
			isLandscape = true;
		} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			logUtil.dev("竖屏 ").show();
			listW = screenW * 365 / 400;
			listH = listW * 286 / 385;
		}
		int item_w = (listW - TGValueUtil.getDpValue(getContext(), 30)) / 4;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root_list
				.getLayoutParams();
		params.width = listW;
		RelativeLayout.LayoutParams list_fatherParams = (RelativeLayout.LayoutParams) list_father
				.getLayoutParams();
		list_fatherParams.width = listW;

		// The item ids 0 to 7 are the codes that handleClicked switches on. User center, logout
		// and close are always present, and the other items depend on TGCache flags.
		TGMenuObject center = new TGMenuObject(0, getContext().getResources().getString(R.string.tg_dropzone_user));
		lists.add(center);

		if (TGCache.getInstance().isDashboardFlag()) {
			TGMenuObject notice = new TGMenuObject(1, getContext().getResources().getString(R.string.tg_dropzone_dashboard));
			lists.add(notice);
		}

		if (TGCache.getInstance().isFeedbackFlag()) {
			TGMenuObject service = new TGMenuObject(3, getContext().getResources().getString(R.string.tg_dropzone_feedback));
			lists.add(service);
		}

		if (TGCache.getInstance().isFunpageFlag()) {
			TGMenuObject fan = new TGMenuObject(2, getContext().getResources().getString(R.string.tg_dropzone_funpage));
			lists.add(fan);
		}

		if (TGCache.getInstance().isBbsFlag()) {
			TGMenuObject forum = new TGMenuObject(4, getContext().getResources().getString(R.string.tg_dropzone_bbs));
			lists.add(forum);
		}

		if (TGCache.getInstance().isMoregameFlag()) {
			TGMenuObject more = new TGMenuObject(5, getContext().getResources().getString(R.string.tg_dropzone_moregames));
			lists.add(more);
		}


		TGMenuObject logout = new TGMenuObject(6, getContext().getResources().getString(R.string.tg_dropzone_logout));
		lists.add(logout);

		TGMenuObject close = new TGMenuObject(7, getContext().getResources().getString(R.string.tg_dropzone_close));
		lists.add(close);
		
		MenuAdapter adapter = new MenuAdapter(getContext(), lists, null);
		adapter.setOnImageClickListener(new MenuAdapter.OnImageClickListener() {
			@Override
			public void onClicked(int type) {
				handleClicked(type);
			}
		});
		menu_list.setAdapter(adapter);
		// At least three items are always present, so the grid has 3 columns when only those exist
		// and 4 otherwise.
		int size = lists.size();
		int spanCount;
		if (size >= 4) {
			spanCount = 4;
		} else {
			spanCount = size;
		}
		layoutManager.setSpanCount(spanCount);
		adapter.setItemWidth(item_w);

		dropzoneMenu.addView(listLayout, listLayoutParams);
		instance.addView(dropzoneMenu, mMenuWinParam);
	}

	/**
	 * Dispatches a menu item id to its action.
	 */
	private void handleClicked(int type) {
		switch (type) {
		case 7:
			
			// Hides and detaches the window, then sets the SDK close flag so later init calls skip
			// creating the window.
			getInstance().hideDropzone();
			TGSDK.getInstance().setSetClose(true);
			
			break;
		case 6:
			
			TGSDK.getInstance().logout();
			
			break;
		case 3:
			
			TGCenterActivity.openFeedback();
			
			break;
		case 0:
			
			TGSDK.getInstance().center();
			
			break;

		case 5:
			
			TGActivityTransform.openURL(TGCache.getInstance().getMoregameUrl());
			
			break;
		case 1:
			
			// The dashboard opens only when its URL is not blank and is not already marked as
			// opened. The mark is set before launching, so a second tap does not start it again.
			if (TGCache.getInstance().getDashboardUrl() != null
					&& !"".equals(TGCache.getInstance().getDashboardUrl()
							.trim())
					&& !TGCache.getInstance().isAPIDoDashboard()) {
				TGCache.getInstance().setAPIDoDashboard(true);
				TGActivityTransform
						.transformActivity(TGDashboardActivity.class);
			}
			break;
		case 2:
			
			TGActivityTransform.openURL(TGCache.getInstance()
					.getFacebookFunPage());
			break;
		case 4:
			
			TGActivityTransform.openURL(TGCache.getInstance().getBbsUrl());
			
			break;

		default:
			break;
		}
	}

	/**
	 * onPause strips all children and detaches the window. The params are then reshaped to
	 * full-screen and centred, and the window is re-added holding only the menu.
	 */
	private void refreshDropzoneMenu() {
		onPause();

		dropzoneIcon.setVisibility(GONE);
		mWinParam.gravity = Gravity.CENTER;
		mWinParam.width = displaySize.x;
		mWinParam.height = displaySize.y;
		mWinParam.x = 0;
		mWinParam.y = 0;
		initDropzoneMenu();

		dropzoneMenu.setVisibility(VISIBLE);
		if (!isAdded) {
			mWinManager.addView(instance, mWinParam);
			isAdded = true;
		}
	}

	// 显示
	public void showDropzone() {
		// Does nothing until init has run.
		if (!isInit) {
			return;
		}
		logUtil.dev("showDropzone").show();

		// getAppStatus must be a numeric string, or parseInt throws. The icon shows only when the
		// status is neither down nor audit and the user is logged in.
		switch (Integer.parseInt(TGSDK.getInstance().getAppStatus())) {
		case ContextConfigure.TG_APP_STATUS_DOWN:
		case ContextConfigure.TG_APP_STATUS_AUDIT:
			break;

		default:
			logUtil.error(" TGSDK UserId : " + TGSDK.getInstance().getTGUserId())
					.show();
			if (TGSDK.getInstance().isLogin()) {
				logUtil.dev("showDropzone succ").show();
				dropzoneFlag = true;
				mHandler.sendEmptyMessage(1);
				// Starts the fold countdown as soon as the icon appears.
				sendTimer4hideDropzone();
			}
			break;
		}
	}

	// 隐藏
	public void hideDropzone() {
		if (!isInit) {
			return;
		}
		logUtil.dev("hideDropzone").show();
		dropzoneFlag = false;
		if (mHandler != null) {
			// Posts the hide, then onPause detaches the window synchronously, so message 3 is
			// handled after detachment.
			mHandler.sendEmptyMessage(3);
		}
		onPause();
	}

	// 暂停，清除并移除dropzone
	public void onPause() {
		if (!isInit) {
			return;
		}
		logUtil.dev("onPause").show();
		if (instance != null) {
			// Children are always removed. When the SDK close flag is set, the window itself stays
			// attached.
			instance.removeAllViews();
			if (TGSDK.getInstance().isSetClose()) {
			} else {
				if (mWinManager != null && isAdded) {
					mWinManager.removeViewImmediate(instance);
					isAdded = false;
				}
			}
		}
	}

	// 恢复时调用
	public void onResume() {
		logUtil.dev("onResume").show();
		init();
		showDropzone();
	}

	// 退出时需要移除timer等
	public void onDestroy() {
		// Cancels the pending fold and empties the view; the window is not detached here.
		if (isInit) {
			logUtil.dev("onDestroy").show();
			instance.removeAllViews();
			if (timer != null) {// 判断是否暂停,如果没有则取消.
				timer.cancel();
			}
		}
	}

	/**
	 * On down, cancels the pending fold and unfolds the icon if it is folded. On move, drags the
	 * icon. On up, snaps, clamps and saves the position, and toggles the menu if the gesture was a
	 * tap.
	 */
	private View.OnTouchListener iconTouchListener = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			// 获得当前触屏模式
			switch (event.getAction()) {
			// 触屏按下
			case MotionEvent.ACTION_DOWN:
				if (timer != null) {// 判断是否暂停,如果没有则取消.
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
			// 触屏移动时的情况
			case MotionEvent.ACTION_MOVE:
				if (dropzoneHideFlag) {
					mHandler.sendEmptyMessage(4);
				}
				if (!menuFlag) {
					// 将移动的距，坐标换算到 View 的内位置,
					mViewX += event.getRawX() - mStartX;
					// Y is inverted. A finger moving down 30 px raises rawY by 30 and lowers
					// mViewY by 30, which moves the bottom-anchored window down.
					mViewY += mStartY - event.getRawY();

					mStartX = event.getRawX();
					mStartY = event.getRawY();
					mHandler.sendEmptyMessage(7);
				}
				break;
			// 触屏弹起
			case MotionEvent.ACTION_UP:
				if (!menuFlag) {
					// 图标在屏幕左半部分时，贴到屏幕左边
					if (mViewX <= (displaySize.x / 2 - TGHelper
							.dp2Px(TG_DROPZONE_ICON_SIZE) / 2)) {
						mViewX = 0;
						onScreenRight = false;
					} else {// 图标在屏幕右半部分时，贴到屏幕右边
						mViewX = displaySize.x
								- TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
						onScreenRight = true;
					}

					// Keeps Y within 0 to displaySize.y minus the icon height, so the icon stays
					// fully on-screen vertically.
					if (mViewY <= 0) {
						mViewY = 0;
					}
					if (mViewY >= displaySize.y
							- TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE)) {
						mViewY = displaySize.y
								- TGHelper.dp2Px(TG_DROPZONE_ICON_SIZE);
					}

					mHandler.sendEmptyMessage(7);
					logUtil.dev(
							"zg======up  x:" + Math.round(mViewX) + ",y:"
									+ Math.round(mViewY)).show();
					// The stored point is read back by the next init in the same orientation.
					TGSharedPreferencesUtil
							.setDropzoneLocation(new Point(Math.round(mViewX),
									Math.round(mViewY)));
				}
				// 给予的误差，手指移动的范围在此范围内，都属于点击事件
				if ((Math.abs(mTouchX - event.getRawX()) < 5)
						&& (Math.abs(mTouchY - event.getRawY()) < 5)
						&& (Math.abs(System.currentTimeMillis() - touchTime) < 500)) {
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

				// The fold countdown restarts only while the menu is closed, so an open menu is
				// never folded.
				if (!menuFlag)
					// 开启timer隐藏悬浮窗图标
					sendTimer4hideDropzone();
				break;
			}
			return true;
		}
	};

	// 处理坐标
	private void updateViewPosition() {
		mWinParam.x = (int) mViewX;
		mWinParam.y = (int) mViewY;
		mWinManager.updateViewLayout(instance, mWinParam);
	}

	// 显示图形悬浮窗口后，开启timer来隐藏图形悬浮窗口
	private void sendTimer4hideDropzone() {
		logUtil.dev("sendTimer4hideDropzone").show();

		if (tTask != null) {
			tTask.cancel();
			tTask = null;
		}
		tTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(2);
			}
		};

		if (timer != null) {// 判断是否暂停,如果没有则取消.
			timer.cancel();
			timer = null;
		}
		timer = new Timer(true);
		timer.schedule(tTask, DROPZONE_HIDE_TIMES);
	}

	// 处理显示隐藏图形悬浮窗时候的动画
	private void dropzoneHideAnimation() {
		// Folds only when the menu is closed, the icon is meant to be shown, and it is not already
		// folded.
		if (!menuFlag && dropzoneFlag && !dropzoneHideFlag) {
			logUtil.dev("doDropzoneHideAnimation").show();
			AnimationSet animationSet = new AnimationSet(true);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
			alphaAnimation.setDuration(100);
			RotateAnimation rotateAnimation;
			// The icon fades to half opacity and turns 90 degrees toward its edge in 100 ms. Over
			// 500 ms it slides half its width past that edge, right for the right side and left
			// for the left side. fillAfter keeps the folded pose.
			if (onScreenRight) {
				rotateAnimation = new RotateAnimation(0, -90, RotateAnimation.RELATIVE_TO_SELF,
								0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			} else {
				rotateAnimation = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF,
								0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			}
			rotateAnimation.setDuration(100);
			TranslateAnimation translateAnimation;
			if (onScreenRight) {
				translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
								Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
			} else {
				translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
								Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
			}
			translateAnimation.setDuration(500);
			animationSet.addAnimation(alphaAnimation);
			animationSet.addAnimation(rotateAnimation);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillAfter(true);
			dropzoneIcon.startAnimation(animationSet);
			dropzoneHideFlag = true;
		}
	}

	// 处理显示隐藏图形悬浮窗时候的动画
	private void dropzoneShowAnimation() {
		// Reverses the fold in 1 to 20 ms, so the icon is whole again almost at once when touched.
		if (dropzoneHideFlag) {
			logUtil.dev("dropzoneShowAnimation").show();
			AnimationSet animationSet = new AnimationSet(true);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
			alphaAnimation.setDuration(1);
			RotateAnimation rotateAnimation;
			if (onScreenRight) {
				rotateAnimation = new RotateAnimation(-90, 0, RotateAnimation.RELATIVE_TO_SELF,
								0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			} else {
				rotateAnimation = new RotateAnimation(90, 0, RotateAnimation.RELATIVE_TO_SELF,
								0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			}
			rotateAnimation.setDuration(1);
			TranslateAnimation translateAnimation;
			if (onScreenRight) {
				translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
			} else {
				translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.5f,
								Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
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

	// 显示菜单， 有来自点击事件的发送的消息触发
	private void showMenu() {
		logUtil.dev("showMenu").show();
		// Clears the fold pose before the icon window is replaced by the menu.
		dropzoneIcon.clearAnimation();
		refreshDropzoneMenu();
	}

	// 隐藏菜单，有来自点击事件发送的消息触发
	private void hideMenu() {
		// Returns from the menu by tearing the window down and rebuilding the icon. showDropzone,
		// called from onResume, then restarts the fold countdown.
		dropzoneIcon.clearAnimation();
		onPause();
		onResume();
	}
}
