// Stand-in for the Facebook SDK class FacebookException (Facebook sign-in and share cannot be reached here).
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
