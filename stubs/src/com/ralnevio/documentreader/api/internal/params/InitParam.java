// Stand-in for the document-reader SDK: the paths the core works in.
package com.ralnevio.documentreader.api.internal.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serialises two paths into a JSON object; JSONException is swallowed.
 */
public class InitParam {
    private final String storagePath;
    private final String applicationPath;

    public InitParam(String storagePath, String applicationPath) {
        this.storagePath = storagePath;
        this.applicationPath = applicationPath;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("storagePath", storagePath);
            json.put("applicationPath", applicationPath);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
