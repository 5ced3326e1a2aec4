/*
 * Returns the absolute path of the foreground activity's app-specific external files directory, or
 * null when no resumed activity is found.
 */
package com.belvaza.facecapturedevice;

import android.app.Activity;

public class GetStorageLocation{
    public String getStoragePath( ){
        final Activity activity = new GetActivity().getActivity();
        if (activity == null){
            return null;
        };
        return activity.getExternalFilesDir(null).getAbsolutePath().toString();
    }
    private String getStorageDir() {
        // Get the app's external files directory path
        String  dir =getStoragePath();
        return dir;
    }
}
