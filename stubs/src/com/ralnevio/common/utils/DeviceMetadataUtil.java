// Stand-in for the document-reader SDK: the device and video metadata it sends with a session.
package com.ralnevio.common.utils;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public final class DeviceMetadataUtil {
    public static String CURRENT_CAMERA;

    private DeviceMetadataUtil() {
    }

    public static JSONObject getMetadataInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL).put("sdk", Build.VERSION.SDK_INT).put("camera", CURRENT_CAMERA)
                    .put("package", context.getPackageName());
        } catch (JSONException ignored) {
        }
        return info;
    }

    public static JSONObject getVideoFileMetadata(File file) {
        JSONObject info = new JSONObject();
        try {
            info.put("name", file.getName()).put("size", file.length());
        } catch (JSONException ignored) {
        }
        return info;
    }
}
