/*
 * Maps the running device's model string to per-model settings for an infrared camera. getDevice
 * compares Build.MODEL case-insensitively against the model constants and returns the matching
 * constant or UNKNOWN. Every other getter switches on that result, so a model that is not listed
 * falls to the default branch. getIrFrameSize also asks the Camera2 service for the output sizes
 * of the IR camera id to choose a frame width. No state is kept, and each call reads the model
 * again.
 */
package com.ralnevio.common.utils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WpDeviceConfig {

    /**
     * A marker kept only in source and used on getDevice's return type; it has no members and
     * checks nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WpDevice {
    }

    public static final String WP7 = "WP7";
    public static final String WP35 = "WP35";
    public static final String WP19_PRO = "WP19 Pro";
    public static final String Armor_27_Pro = "Armor 27 Pro";
    public static final String UNKNOWN = "unknown";

    /**
     * Returns -1 for unrecognized models; getCamera2PreviewSizes turns that into the id string
     * "-1", whose lookup throws and is caught, so getIrFrameSize then falls back to the preview
     * width.
     */
    public static int getIrCameraId() {
        switch (getDevice()) {
            case Armor_27_Pro:
            case WP7:
                return 2;
            case WP35:
            case WP19_PRO:
                return 3;
            default:
                return -1;
        }
    }

    public static int getIso() {
        switch (getDevice()) {
            case WP7:
            case WP35:
            case WP19_PRO:
                return 120;
            default:
                return 120;
        }
    }

    /**
     * Three recognized models get half the default value, 5000000 instead of 10000000; the
     * remaining model and unknown devices get the default.
     */
    public static int getExposure() {
        switch (getDevice()) {
            case WP35:
            case WP19_PRO:
            case Armor_27_Pro:
                return 5000000;
            default:
                return 10000000;
        }
    }

    /**
     * Same grouping as getExposure: those three models get 200 and all others get 100.
     */
    public static int getFlashlightDelay() {
        switch (getDevice()) {
            case WP35:
            case WP19_PRO:
            case Armor_27_Pro:
                return 200;
            default:
                return 100;
        }
    }

    /**
     * Models without a listed value, including unknown devices, get -1.
     */
    public static float getFocus() {
        switch (getDevice()) {
            case WP35:
                return 3.4f;
            case WP19_PRO:
                return 4.0f;
            case Armor_27_Pro:
                return 7.8f;
            default:
                return -1;
        }
    }

    public static float getZoomFactor(float zoomFactor) {
        switch (getDevice()) {
            case WP7:
            case WP35:
            case WP19_PRO:
                return zoomFactor;
            default:
                return zoomFactor;
        }
    }

    /**
     * Returns previewWidth unchanged when either dimension is zero, when the IR camera's sizes
     * cannot be read, or when no listed size matches the candidate width and height.
     */
    public static int getIrFrameSize(Context context, int previewWidth, int previewHeight) {
        if (previewWidth != 0 && previewHeight != 0) {
            Size sizes[] = getCamera2PreviewSizes(context, getIrCameraId());
            if (sizes != null && sizes.length != 0) {
                int frameWidth = previewWidth;
                // for a 16:9 preview, look for a 4:3 IR frame of the same height
                if (Math.abs((float) previewWidth / (float) previewHeight - 1.77f) < 0.1)
                    frameWidth = (int) (previewHeight / 0.75f);

                for (Size size : sizes) {
                    // Both dimensions must match exactly, and the height is always the preview
                    // height.
                    if (frameWidth == size.getWidth() && previewHeight == size.getHeight())
                        return frameWidth;
                }

                return previewWidth;
            }
            return previewWidth;
        }
        return previewWidth;
    }

    /**
     * Returns false on any device that CameraUtil does not report as supported, whatever the id.
     */
    public static boolean isIrCamera(int id) {
        if (!CameraUtil.isWPDevice()) {
            return false;
        }
        return id == getIrCameraId();
    }

    /**
     * Checks run in declaration order, and equalsIgnoreCase lets differently cased model strings
     * match; any other model yields UNKNOWN.
     */
    public static @WpDevice
    String getDevice() {
        if (android.os.Build.MODEL.equalsIgnoreCase(WP7))
            return WP7;
        if (android.os.Build.MODEL.equalsIgnoreCase(WP35))
            return WP35;
        if (android.os.Build.MODEL.equalsIgnoreCase(WP19_PRO))
            return WP19_PRO;
        if (android.os.Build.MODEL.equalsIgnoreCase(Armor_27_Pro))
            return Armor_27_Pro;
        return UNKNOWN;
    }

    /**
     * Only two models have a name, so callers get null for every other device.
     */
    public static String getDeviceName() {
        switch (getDevice()) {
            case WP7:
                return "7310";
            case WP35:
                return "7320";
            default:
                return null;
        }
    }

    /**
     * Any exception, such as an unknown camera id or a missing configuration map causing a
     * NullPointerException, is caught and turned into null.
     */
    private static Size[] getCamera2PreviewSizes(Context activityOrService, int cameraId) {
        CameraManager manager = (CameraManager) activityOrService.getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(String.valueOf(cameraId));
            StreamConfigurationMap streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            return streamConfigurationMap.getOutputSizes(SurfaceTexture.class);
        } catch (Exception e) {
            return null;
        }
    }

}
