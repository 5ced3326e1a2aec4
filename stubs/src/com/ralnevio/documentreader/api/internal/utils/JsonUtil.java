// Stand-in for the document-reader SDK: JSON puts that don't throw.
package com.ralnevio.documentreader.api.internal.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both puts call json.put and drop JSONException.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static void safePutKeyValue(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public static void safePutObjectValue(JSONObject json, String key, Object value) {
        safePutKeyValue(json, key, value);
    }
}
