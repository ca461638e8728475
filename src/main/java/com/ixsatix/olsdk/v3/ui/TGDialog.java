/*
 * Shows a full-window tip dialog in one of three layouts, chosen by the type given to the
 * constructor. Its box, margins and buttons are sized from the screen size read at construction
 * and the orientation read at setup. onCreate inflates the layout, runs the matching init method,
 * then sets the message. show starts a two-second auto-close for the action tip only. cancel calls
 * the listener's confirm once, when isCallback is set: at setup for the single-button tip, on the
 * OK click for the two-button tip, and never for the action tip.
 */
package com.ixsatix.olsdk.v3.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatix.olsdk.v3.R;
import com.ixsatix.olsdk.v3.util.TGValueUtil;

public class TGDialog extends Dialog {

	public enum TGDialogType {
		ACTION_TIP, // 动作提示
		CONFIRM_TIP, // 有确认按钮的提示
		CONFIRM_CANCEL_TIP // 有确认按钮和取消按钮
	}

	public interface OnTGDialogListener {
		void confirm();
	}

	/**
	 * Holds this instance so the anonymous click listeners and the delayed Runnable can reach the
	 * overridden cancel, which fires the callback.
	 */
	private TGDialog _tgDialog;
	private String _message;
	private TextView _contentMsgTV;
	private TGDialogType _dialogType;
	private OnTGDialogListener _tgDialogListener;
	private Context context;
	/**
	 * Measured once in the constructor and not refreshed afterwards, while orientation is read
	 * again each time an init method runs.
	 */
	private int screenW;
	private int screenH;
	/**
	 * Arms the single confirm callback; cancel clears it before calling the listener, so a second
	 * cancel does not fire confirm again.
	 */
	private boolean isCallback = false;

	public TGDialog(Context context, String message, TGDialogType dialogType, OnTGDialogListener tgDialogListener) {
		super(context, R.style.Theme_dialog_loading);
		this.context = context;
		_message = message;
		_dialogType = dialogType;
		_tgDialogListener = tgDialogListener;
		_tgDialog = this;
		screenH = TGValueUtil.getScreenHeight(context);
		screenW = TGValueUtil.getScreenWidth(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null dialog type makes this switch throw a NullPointerException, because Java unboxes
		// the enum to switch on it.
		switch (_dialogType) {
		case ACTION_TIP:
			setContentView(R.layout.layout_tg_show_tip);
			initActionTipView();
			break;
		case CONFIRM_TIP:
			setContentView(R.layout.layout_tg_show_confirm);
			initConfirmTipView();
			break;
		case CONFIRM_CANCEL_TIP:
			setContentView(R.layout.layout_tg_show_confirm_cancel);
			initConfirmCancelTipView();
			break;
		default:
			break;
		}
		// The window fills the screen, so the visible box size is the bg_layout width set by the
		// init method, not the window size.
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		// Runs after whichever layout was set, so every one of the three layouts must contain a
		// view with this id.
		_contentMsgTV = findViewById(R.id.contentMsg);
		_contentMsgTV.setText(_message);
	}

	private void initActionTipView() {
		RelativeLayout bg_layout = this.findViewById(R.id.bg_layout);
		TextView confirmTitle = this.findViewById(R.id.confirmTitle);
		TextView contentMsg = this.findViewById(R.id.contentMsg);
		Configuration configuration = context.getResources().getConfiguration();
		int bgW = 0;
		// An orientation other than landscape or portrait leaves the width at 0. Landscape with
		// screenH 1080 gives bgW 810; portrait with screenW 1080 gives 1080*285/345 = 892.
		// Multiplying before dividing keeps int precision.
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			bgW = screenH * 3 / 4;
		} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			bgW = screenW * 285 / 345;
		}
		RelativeLayout.LayoutParams bgParams = (android.widget.RelativeLayout.LayoutParams) bg_layout.getLayoutParams();
		bgParams.width = bgW;
		RelativeLayout.LayoutParams titleParams = (android.widget.RelativeLayout.LayoutParams) confirmTitle
				.getLayoutParams();
		titleParams.topMargin = TGValueUtil.getDpValue(context, 30);
		RelativeLayout.LayoutParams msgParams = (android.widget.RelativeLayout.LayoutParams) contentMsg.getLayoutParams();
		msgParams.topMargin = TGValueUtil.getDpValue(context, 20);
	}

	private void initConfirmTipView() {
		RelativeLayout bg_layout = this.findViewById(R.id.bg_layout);
		TextView confirmTitle = this.findViewById(R.id.confirmTitle);
		TextView contentMsg = this.findViewById(R.id.contentMsg);
		TextView confirmOk = this.findViewById(R.id.confirmOk);
		Configuration configuration = context.getResources().getConfiguration();
		int bgW = 0;
		int bgH = 0;
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			bgW = screenH * 3 / 4;
			// The box keeps a 300:206 aspect ratio; for example, a bgW of 810 gives 810*206/300 =
			// 556.
			bgH = bgW * 206 / 300;
		} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			bgW = screenW * 285 / 345;
			bgH = bgW * 206 / 300;
		}
		RelativeLayout.LayoutParams bgParams = (android.widget.RelativeLayout.LayoutParams) bg_layout.getLayoutParams();
		bgParams.width = bgW;
		RelativeLayout.LayoutParams titleParams = (android.widget.RelativeLayout.LayoutParams) confirmTitle
				.getLayoutParams();
		titleParams.topMargin = TGValueUtil.getDpValue(context, 15);
		RelativeLayout.LayoutParams msgParams = (android.widget.RelativeLayout.LayoutParams) contentMsg.getLayoutParams();
		msgParams.topMargin = TGValueUtil.getDpValue(context, 15);
		// The button row is a fifth of the box height; for example, a bgH of 556 gives 111 pixels.
		int confirmH = bgH / 5;
		RelativeLayout.LayoutParams confirmParams = (android.widget.RelativeLayout.LayoutParams) confirmOk
				.getLayoutParams();
		confirmParams.topMargin = TGValueUtil.getDpValue(context, 15);
		confirmParams.height = confirmH;
		// The flag is armed at setup rather than on click, so every cancel of this dialog type
		// calls confirm, not only the OK tap.
		isCallback = true;
		confirmOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_tgDialog.cancel();
			}
		});
	}

	private void initConfirmCancelTipView() {
		RelativeLayout bg_layout = this.findViewById(R.id.bg_layout);
		TextView confirmTitle = this.findViewById(R.id.confirmTitle);
		TextView contentMsg = this.findViewById(R.id.contentMsg);
		RelativeLayout btn_layout = this.findViewById(R.id.btn_layout);
		TextView confirmOk = this.findViewById(R.id.confirmOk);
		TextView confirmCancel = this.findViewById(R.id.confirmCancel);
		Configuration configuration = context.getResources().getConfiguration();
		int bgW = 0;
		int bgH = 0;
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			bgW = screenH * 3 / 4;
			bgH = bgW * 206 / 300;
		} else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			bgW = screenW * 285 / 345;
			bgH = bgW * 206 / 300;
		}
		RelativeLayout.LayoutParams bg_layoutParams = (android.widget.RelativeLayout.LayoutParams) bg_layout
				.getLayoutParams();
		bg_layoutParams.width = bgW;
		RelativeLayout.LayoutParams titleParams = (android.widget.RelativeLayout.LayoutParams) confirmTitle
				.getLayoutParams();
		titleParams.topMargin = TGValueUtil.getDpValue(context, 15);
		RelativeLayout.LayoutParams msgParams = (android.widget.RelativeLayout.LayoutParams) contentMsg.getLayoutParams();
		msgParams.topMargin = TGValueUtil.getDpValue(context, 15);
		int confirmH = bgH / 5;
		RelativeLayout.LayoutParams btnLayoutParams = (android.widget.RelativeLayout.LayoutParams) btn_layout
				.getLayoutParams();
		btnLayoutParams.topMargin = TGValueUtil.getDpValue(context, 15);
		btnLayoutParams.height = confirmH;
		// Each of the two buttons is 15/40 of the box width, so together they take three quarters
		// of it; for example, a bgW of 810 gives 303 each.
		int btnW = bgW * 15 / 40;
		RelativeLayout.LayoutParams confirmOkParams = (android.widget.RelativeLayout.LayoutParams) confirmOk
				.getLayoutParams();
		confirmOkParams.width = btnW;
		RelativeLayout.LayoutParams confirmCancelParams = (android.widget.RelativeLayout.LayoutParams) confirmCancel
				.getLayoutParams();
		confirmCancelParams.width = btnW;

		confirmOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only OK arms the flag before cancelling, so the Cancel button closes the dialog
				// without calling confirm.
				isCallback = true;
				_tgDialog.cancel();
			}
		});
		confirmCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_tgDialog.cancel();
			}
		});
	}

	public void show() {
		super.show();
		if (_dialogType == TGDialogType.ACTION_TIP) {
			// Handler() binds to the calling thread's Looper, so show must run on a thread that
			// has one, such as the main thread.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					_tgDialog.cancel();
				}
			}, 2000);
		}
	}

	/**
	 * super.cancel runs first, so the dialog is already cancelled when the listener's confirm is
	 * invoked.
	 */
	public void cancel() {
		super.cancel();
		if (isCallback) {
			isCallback = false;
			if (_tgDialogListener != null) {
				_tgDialogListener.confirm();
			}
		}
	}
}
