// Stand-in for Firebase Analytics: the user id, user properties and events go to the Android log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        Log.i(TAG, "User id: " + id);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "User property: " + name + " = " + value);
    }

    /**
     * Event and parameter names go unchecked here, unlike Firebase Analytics, which rejects
     * invalid ones.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("Event: ").append(name);
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, text.toString());
    }
}
