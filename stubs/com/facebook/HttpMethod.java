// Stand-in for the Facebook SDK class HttpMethod (Facebook sign-in and share cannot be reached here).
package com.facebook;

public enum HttpMethod {
	GET
}
