/*
 * Fetches the dashboard answer; the implementation throws unless the server's code is "0".
 */
package com.ixsatix.olsdk.v3.module;

import com.talentframework.talentexception.TalentException;

import org.json.JSONObject;

public interface ITGDashboardModule {

	JSONObject getAdsDashboard() throws TalentException;
}
