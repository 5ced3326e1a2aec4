// Stand-in for the document-reader SDK's camera helpers: only the rugged-device check is served.
package com.ralnevio.common.utils;

public final class CameraUtil {
    private CameraUtil() {
    }

    /** True on the rugged models WpDeviceConfig knows by Build.MODEL. */
    public static boolean isWPDevice() {
        return !WpDeviceConfig.UNKNOWN.equals(WpDeviceConfig.getDevice());
    }
}
