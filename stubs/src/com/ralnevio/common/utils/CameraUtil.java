// Stand-in for the document-reader SDK's camera helpers: the rugged-device check, a camera's facing and NV21
// scaling.
package com.ralnevio.common.utils;

import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.ralnevio.common.enums.RegCameraType;

public final class CameraUtil {
    private CameraUtil() {
    }

    /** True on the rugged models WpDeviceConfig knows by Build.MODEL. */
    public static boolean isWPDevice() {
        return !WpDeviceConfig.UNKNOWN.equals(WpDeviceConfig.getDevice());
    }

    /** An NV21 frame scaled to the given size, nearest pixel (luma plane, then the interleaved VU plane). */
    public static byte[] resizeYuv(byte[] data, int width, int height, int newWidth, int newHeight) {
        byte[] out = new byte[newWidth * newHeight * 3 / 2];
        for (int y = 0; y < newHeight; y++) {
            int sy = y * height / newHeight;
            for (int x = 0; x < newWidth; x++) {
                out[y * newWidth + x] = data[sy * width + x * width / newWidth];
            }
        }
        int outUv = newWidth * newHeight;
        int inUv = width * height;
        for (int y = 0; y < newHeight / 2; y++) {
            int sy = y * (height / 2) / (newHeight / 2);
            for (int x = 0; x < newWidth / 2; x++) {
                int sx = x * (width / 2) / (newWidth / 2);
                out[outUv + y * newWidth + 2 * x] = data[inUv + sy * width + 2 * sx];
                out[outUv + y * newWidth + 2 * x + 1] = data[inUv + sy * width + 2 * sx + 1];
            }
        }
        return out;
    }

    /** Which way the camera with that id faces, through the camera2 API. */
    public static RegCameraType getCamera2Type(CameraManager manager, int cameraId) {
        try {
            Integer facing = manager.getCameraCharacteristics(String.valueOf(cameraId)).get(CameraCharacteristics.LENS_FACING);
            return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT ? RegCameraType.FRONT : RegCameraType.BACK;
        } catch (CameraAccessException | IllegalArgumentException e) {
            return getCameraType(cameraId);
        }
    }

    /** Which way the camera with that id faces, through the first camera API. */
    public static RegCameraType getCameraType(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? RegCameraType.FRONT : RegCameraType.BACK;
    }
}
