// Stand-in for the Facebook SDK class ShareOpenGraphAction (Facebook sign-in and share cannot be reached here).
package com.facebook.share.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds an action type and objects by key; build copies the builder's map, so later putObject
 * calls leave built actions unchanged.
 */
public final class ShareOpenGraphAction {
	private final String actionType;
	private final Map<String, ShareOpenGraphObject> objects;

	private ShareOpenGraphAction(String actionType, Map<String, ShareOpenGraphObject> objects) {
		this.actionType = actionType;
		this.objects = new LinkedHashMap<String, ShareOpenGraphObject>(objects);
	}

	public String getActionType() {
		return actionType;
	}

	/** The object put under key, or null. */
	public ShareOpenGraphObject getObject(String key) {
		return objects.get(key);
	}

	public static class Builder {
		private String actionType;
		private final Map<String, ShareOpenGraphObject> objects = new LinkedHashMap<String, ShareOpenGraphObject>();

		public Builder setActionType(String actionType) {
			this.actionType = actionType;
			return this;
		}

		public Builder putObject(String key, ShareOpenGraphObject object) {
			objects.put(key, object);
			return this;
		}

		public ShareOpenGraphAction build() {
			return new ShareOpenGraphAction(actionType, objects);
		}
	}
}
