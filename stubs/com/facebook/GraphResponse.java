// Stand-in for the Facebook SDK class GraphResponse (Facebook sign-in and share cannot be reached here).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	private final JSONObject jsonObject;

	GraphResponse(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	/** The answered JSON, or null when the request got no answer. */
	public JSONObject getJSONObject() {
		return jsonObject;
	}
}
