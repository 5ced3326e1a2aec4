/*
 * Forces the window of the foreground activity to full brightness, or hands brightness back to the
 * system setting. setBrightness stores the requested state in is_bright, finds the activity
 * through GetActivity, and changes the window attributes on the UI thread, because window changes
 * must run there.
 */
package com.belvaza.facecapturedevice;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class BrightScreenHandler {
    boolean is_bright;
    public BrightScreenHandler() {
        is_bright = true;
    }

    public void setBrightness(boolean value) {
        is_bright = value;
        final Activity activity = new GetActivity().getActivity();
        // With no resumed activity, the flag is still stored but nothing is applied.
        if (activity == null){
            return;
        };
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window window = activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                if (value) {
                    params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
                } else {
                    params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                }
                float b = params.screenBrightness;
                window.setAttributes(params);
            }
        });
    }

    private void updateBrightness(boolean value) {
        is_bright = value;
        setBrightness(value);
    }
}
