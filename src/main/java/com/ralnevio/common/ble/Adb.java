/*
 * Loads a native library and resolves a name from a long through native code.
 */
package com.ralnevio.common.ble;

public final class Adb {
    static {
        System.loadLibrary("h1ec6d");
    }

    public static String resolveName(long j) {
        return zzd(j);
    }

    public static native String zzd(long j);
}
