// Stand-in for Firebase Crashlytics: recorded exceptions and the user id go to the Android log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile String userId = "";

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception (user " + userId + ")", throwable);
    }

    public void setUserId(String id) {
        userId = id == null ? "" : id;
        Log.i(TAG, "User id: " + userId);
    }
}
