// Stand-in for the document-reader SDK: whether a screen keeps its layout whatever way the device is held.
package com.ralnevio.common.utils.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;

public final class OrientationLockChecker {
    private OrientationLockChecker() {
    }

    /** True when the activity's orientation is fixed to portrait or landscape. */
    public static boolean isOrientationLockIgnored(Activity activity) {
        int orientation = activity.getRequestedOrientation();
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }
}
