// Stand-in for the document-reader SDK: file hash check (SHA-1 for a 40-digit hash, else SHA-256).
package com.ralnevio.documentreader.api.internal.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class Common {
    private Common() {
    }

    public static boolean isFileHashEquals(File file, String hash) {
        if (hash == null || hash.isEmpty()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(hash.length() == 40 ? "SHA-1" : "SHA-256");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(hash);
        } catch (Exception e) {
            return false;
        }
    }
}
