// Stand-in for the Facebook SDK class FacebookCallback (Facebook sign-in and share cannot be reached here).
package com.facebook;

public interface FacebookCallback<T> {
	void onSuccess(T result);

	void onCancel();

	void onError(FacebookException error);
}
