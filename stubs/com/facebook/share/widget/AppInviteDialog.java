// Stand-in for the Facebook SDK class AppInviteDialog (Facebook sign-in and share cannot be reached here).
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookStandIn;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
	private volatile FacebookCallback<Result> callback;

	public static class Result {
		private final Bundle data;

		public Result(Bundle data) {
			this.data = data;
		}

		public Bundle getData() {
			return data;
		}
	}

	public AppInviteDialog(Activity activity) {
	}

	/** The callback manager is not needed by the stand-in. */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		this.callback = callback;
	}

	/**
	 * Completes later on the main thread: onError for an invite without an app link, onSuccess when
	 * a user is signed in, onCancel when none is.
	 */
	public void show(final AppInviteContent content) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				FacebookCallback<Result> cb = callback;
				if (content.getApplinkUrl() == null || content.getApplinkUrl().length() == 0) {
					cb.onError(new FacebookException("An app invite needs an app link"));
				} else if (FacebookStandIn.sendAppInvite(content)) {
					Bundle data = new Bundle();
					data.putBoolean("didComplete", true);
					cb.onSuccess(new Result(data));
				} else {
					cb.onCancel();
				}
			}
		});
	}
}
