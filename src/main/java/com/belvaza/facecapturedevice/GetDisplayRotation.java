/*
 * Reports the foreground activity's display rotation as signed degrees, or -1 when no resumed
 * activity is found.
 */
package com.belvaza.facecapturedevice;

import android.app.Activity;
import android.view.Surface;

public class GetDisplayRotation {
    public int getCurrentDisplayRotation() {
        final Activity activity = new GetActivity().getActivity();
        if (activity == null){
            return -1;
        };
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // ROTATION_90 yields -90 and ROTATION_270 yields 90, and any other value, including
        // ROTATION_0, yields 0.
        switch (rotation) {
            case Surface.ROTATION_90:
                return -90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 90;
            default:
                return 0; // ROTATION_0
        }
    }

    /**
     * Boxed wrapper for callers that need an Integer rather than an int.
     */
    public Integer getDisplayRotationValue() {
        return getCurrentDisplayRotation();
    }
}
