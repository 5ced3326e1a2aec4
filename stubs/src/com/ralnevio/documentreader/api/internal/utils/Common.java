// Stand-in for the document-reader SDK: file hash check (SHA-1 for a 40-digit hash, else SHA-256), a
// frame's rect between views, images as base64.
package com.ralnevio.documentreader.api.internal.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Base64;
import android.view.View;

import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;

import java.io.ByteArrayOutputStream;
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

    /** A rect on the overlay as a rect on the camera view (turned half round when asked). */
    public static Rect convertRect(Rect rect, View overlay, View camera, boolean turn) {
        Rect out = new Rect(rect);
        out.offset((int) (overlay.getX() - camera.getX()), (int) (overlay.getY() - camera.getY()));
        if (turn) {
            out.set(camera.getWidth() - out.right, camera.getHeight() - out.bottom, camera.getWidth() - out.left, camera.getHeight() - out.top);
        }
        return out;
    }

    /** The image as base64 JPEG for a recognition server. */
    public static String toBase64(Bitmap bitmap, OnlineProcessingConfig config) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
