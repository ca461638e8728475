// Stand-in for the Facebook SDK class GraphRequest (Facebook sign-in and share cannot be reached here).
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** Answers "/me" GET for the signed-in stand-in user; everything else answers no JSON. */
public class GraphRequest {
	private final AccessToken accessToken;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
	}

	public GraphResponse executeAndWait() {
		FacebookStandIn.User user = FacebookStandIn.signedInUser();
		// The SDK sends the request to the Graph API and reports a failure as an error; this stub
		// answers locally and gives only null JSON.
		if (accessToken == null || user == null || !user.id.equals(accessToken.getUserId())
				|| !"/me".equals(graphPath) || httpMethod != HttpMethod.GET) {
			return new GraphResponse(null);
		}
		try {
			JSONObject all = new JSONObject(user.fields);
			all.put("id", user.id);
			all.put("name", user.name);
			String fields = parameters == null ? null : parameters.getString("fields");
			if (fields == null) {
				return new GraphResponse(all);
			}
			JSONObject answer = new JSONObject();
			for (String field : fields.split(",")) {
				String name = field.trim();
				if (name.length() > 0 && all.has(name)) {
					answer.put(name, all.get(name));
				}
			}
			return new GraphResponse(answer);
		} catch (JSONException e) {
			return new GraphResponse(null);
		}
	}
}
