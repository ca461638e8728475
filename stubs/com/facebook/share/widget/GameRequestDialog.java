// Stand-in for the Facebook SDK class GameRequestDialog (Facebook sign-in and share cannot be reached here).
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookStandIn;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog {
	private volatile FacebookCallback<Result> callback;

	public static class Result {
		private final String requestId;
		private final List<String> requestRecipients;

		public Result(String requestId, List<String> requestRecipients) {
			this.requestId = requestId;
			this.requestRecipients = requestRecipients;
		}

		public String getRequestId() {
			return requestId;
		}

		public List<String> getRequestRecipients() {
			return requestRecipients;
		}
	}

	public GameRequestDialog(Activity activity) {
	}

	/** The callback manager is not needed by the stand-in. */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		this.callback = callback;
	}

	/**
	 * Completes later on the main thread: onError for a request without a message, onSuccess with
	 * the signed-in user's friends as recipients, onCancel when no user is signed in or has friends.
	 */
	public void show(final GameRequestContent content) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				FacebookCallback<Result> cb = callback;
				if (content.getMessage() == null || content.getMessage().length() == 0) {
					cb.onError(new FacebookException("A game request needs a message"));
					return;
				}
				List<String> friends = FacebookStandIn.sendGameRequest(content);
				if (friends == null || friends.isEmpty()) {
					cb.onCancel();
				} else {
					cb.onSuccess(new Result("request_" + System.nanoTime(), friends));
				}
			}
		});
	}
}
