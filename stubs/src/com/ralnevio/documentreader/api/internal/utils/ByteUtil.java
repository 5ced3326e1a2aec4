// Stand-in for the document-reader SDK: byte helpers.
package com.ralnevio.documentreader.api.internal.utils;

public final class ByteUtil {
    private ByteUtil() {
    }

    /** Upper-case hex of the bytes, two digits each; "" for null. */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
