// Stand-in for the Facebook SDK class ShareOpenGraphObject (Facebook sign-in and share cannot be reached here).
package com.facebook.share.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShareOpenGraphObject {
	private final Map<String, String> strings;

	private ShareOpenGraphObject(Map<String, String> strings) {
		this.strings = new LinkedHashMap<String, String>(strings);
	}

	/** The value put under key, or null. */
	public String getString(String key) {
		return strings.get(key);
	}

	public static class Builder {
		private final Map<String, String> strings = new LinkedHashMap<String, String>();

		public Builder putString(String key, String value) {
			strings.put(key, value);
			return this;
		}

		public ShareOpenGraphObject build() {
			return new ShareOpenGraphObject(strings);
		}
	}
}
