// Stand-in for the document-reader SDK: how many cameras the device has.
package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

public final class CameraUtil {
    private CameraUtil() {
    }

    /** Through the camera2 API in camera mode 2, else through the first camera API. */
    public static int getNumberOfCameras(Context context, int cameraMode) {
        if (cameraMode == 2) {
            try {
                return ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList().length;
            } catch (CameraAccessException e) {
                return 0;
            }
        }
        return Camera.getNumberOfCameras();
    }
}
