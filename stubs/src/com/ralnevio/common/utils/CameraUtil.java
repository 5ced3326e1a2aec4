// Stand-in for the document-reader SDK's camera helpers: the rugged-device checks, a camera's facing, NV21
// scaling, turning and decoding, and the light and exposure figures the scanner screen shows.
package com.ralnevio.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import com.ralnevio.common.enums.RegCameraType;

import java.io.ByteArrayOutputStream;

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

    public static boolean isWP7Device() {
        return WpDeviceConfig.WP7.equals(WpDeviceConfig.getDevice());
    }

    public static boolean isWP35Device() {
        return WpDeviceConfig.WP35.equals(WpDeviceConfig.getDevice());
    }

    public static boolean isArmor27ProDevice() {
        return WpDeviceConfig.Armor_27_Pro.equals(WpDeviceConfig.getDevice());
    }

    /** The reader device with its own LED lights, by Build.MODEL. */
    public static boolean isChameleonDevice() {
        return Build.MODEL.toLowerCase().startsWith("chameleon");
    }

    /** "1/30 s" under a second, else the seconds. */
    public static String getExposureTimeString(long exposureTimeNs) {
        if (exposureTimeNs <= 0) return "0 s";
        if (exposureTimeNs < 1_000_000_000L) return "1/" + Math.round(1_000_000_000d / exposureTimeNs) + " s";
        return (exposureTimeNs / 1_000_000_000d) + " s";
    }

    /** The scene's brightness (exposure value at ISO 100) from the sensor's settings; null without them. */
    public static Number getBrightnessValue(Float exposureTimeS, Integer iso, Float aperture) {
        if (exposureTimeS == null || iso == null || aperture == null || exposureTimeS <= 0 || iso <= 0) return null;
        return (float) (Math.log(aperture * aperture / exposureTimeS * 100 / iso) / Math.log(2));
    }

    /** A point on the portrait screen as a point on the sensor's preview, turned by the camera's orientation. */
    public static Point getFocusPointOnPreview(Point point, int cameraOrientation, int previewWidth, int previewHeight) {
        switch (cameraOrientation) {
            case 90:
                return new Point(point.y, previewHeight - point.x);
            case 180:
                return new Point(previewWidth - point.x, previewHeight - point.y);
            case 270:
                return new Point(previewWidth - point.y, point.x);
            default:
                return point;
        }
    }

    public static Bitmap nv21toBitmap(byte[] data, int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new YuvImage(data, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** An NV21 frame turned upside down. */
    public static byte[] rotateYUV420Degree180(byte[] data, int width, int height) {
        byte[] out = new byte[data.length];
        int luma = width * height;
        for (int i = 0; i < luma; i++) {
            out[i] = data[luma - 1 - i];
        }
        for (int i = luma; i < data.length; i += 2) {
            int j = data.length - (i - luma) - 2;
            out[i] = data[j];
            out[i + 1] = data[j + 1];
        }
        return out;
    }

    /** An encoded image decoded at the largest power-of-two reduction that still covers the size asked for. */
    public static Bitmap decodeSampledBitmapFromByteArray(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
