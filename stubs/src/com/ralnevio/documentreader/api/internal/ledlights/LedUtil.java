// Stand-in for the document-reader SDK: the white, UV and IR lights built into a reader device. This
// build knows no such device, so no light goes on; the flags say what was asked for.
package com.ralnevio.documentreader.api.internal.ledlights;

import com.ralnevio.common.ble.callback.BleManagerCallback;

public final class LedUtil {
    public static boolean isRequestFlashing;
    public static boolean isUvFlashing;

    private LedUtil() {
    }

    public static void startFlashing(BleManagerCallback callback) {
        isRequestFlashing = true;
    }

    public static void startIrFlashing() {
    }

    public static void stopIrFlashing() {
    }

    public static void stopUvFlashing() {
        isRequestFlashing = false;
        isUvFlashing = false;
    }
}
