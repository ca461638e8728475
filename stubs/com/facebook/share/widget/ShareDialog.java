// Stand-in for the Facebook SDK class ShareDialog (Facebook sign-in and share cannot be reached here).
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookStandIn;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphContent;

public class ShareDialog {
	private volatile FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	/** The callback manager is not needed by the stand-in. */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	/**
	 * Completes later on the main thread: onError for content without an action or action type,
	 * else onSuccess with a new post id for the signed-in stand-in user, or onCancel when none is.
	 */
	public void show(final ShareOpenGraphContent content) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				FacebookCallback<Sharer.Result> cb = callback;
				if (content == null || content.getAction() == null
						|| content.getAction().getActionType() == null
						|| content.getAction().getActionType().length() == 0) {
					if (cb != null) {
						cb.onError(new FacebookException("Share content needs an action with an action type"));
					}
					return;
				}
				String postId = FacebookStandIn.share(content);
				if (cb == null) {
					return;
				}
				if (postId != null) {
					cb.onSuccess(new Sharer.Result(postId));
				} else {
					cb.onCancel();
				}
			}
		});
	}
}
