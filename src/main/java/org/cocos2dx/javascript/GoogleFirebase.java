/*
 * Wraps Firebase Analytics in a lazily created singleton: initialize must run with the Application
 * before sendOrdinaryEvent can log events carrying one string parameter.
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GoogleFirebase {
    private static GoogleFirebase googleFirebase = null;
    /**
     * Static, so the handle set by initialize is shared with the static sendOrdinaryEvent.
     */
    private static FirebaseAnalytics mFirebaseAnalytics = null;

    public static GoogleFirebase getInstance() {
        if (googleFirebase == null) {
            googleFirebase = new GoogleFirebase();
        }
        return googleFirebase;
    }

    public void initialize(Application application) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application); // initializing firebase analytics
    }

    public static void sendOrdinaryEvent(String eventName, String paramName, String paramValue) {
        Bundle bundle = new Bundle();
        bundle.putString(paramName, paramValue);
        // Needs initialize called first, since mFirebaseAnalytics starts null.
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }
}
