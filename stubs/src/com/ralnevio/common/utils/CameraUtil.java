// Stand-in for the document-reader SDK's camera helpers: the rugged-device check and NV21 scaling.
package com.ralnevio.common.utils;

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
}
