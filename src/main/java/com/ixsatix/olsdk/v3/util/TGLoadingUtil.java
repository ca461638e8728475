package com.ixsatix.olsdk.v3.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixsatix.olsdk.v3.api.TGSDK;
import com.ixsatix.olsdk.v3.ui.TGLoadingDialog;

/** The one loading dialog of the SDK; may be shown and cancelled from any thread. */
public class TGLoadingUtil {

	private static final TGLoadingUtil instance = new TGLoadingUtil();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private TGLoadingDialog dialog;

	public static TGLoadingUtil getInstance() {
		return instance;
	}

	/** Shows the dialog over the game's activity. */
	public void show() {
		show(TGSDK.getInstance().getAct());
	}

	public void show(final Activity act) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = new TGLoadingDialog(act, null);
				dialog.show();
			}
		});
	}

	public void cancel() {
		mainHandler.post(new Runnable() {
			public void run() {
				if (dialog != null) {
					dialog.cancel();
					dialog = null;
				}
			}
		});
	}
}
