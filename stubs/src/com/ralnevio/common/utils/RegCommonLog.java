// Stand-in for the document-reader SDK's log.
package com.ralnevio.common.utils;

import android.util.Log;

public final class RegCommonLog {
    private static final String TAG = "RegCommon";

    private RegCommonLog() {
    }

    public static void D(String message) {
        Log.d(TAG, message);
    }

    public static void E(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void E(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
