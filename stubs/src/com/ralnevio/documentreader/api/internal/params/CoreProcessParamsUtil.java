// Stand-in for the document-reader SDK: the request that a recognition server is sent.
package com.ralnevio.documentreader.api.internal.params;

import com.ralnevio.documentreader.api.params.Functionality;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CoreProcessParamsUtil {
    private CoreProcessParamsUtil() {
    }

    /** The scenario and the base64 images as JSON. */
    public static String getCoreProcessParams(RecognizeParams params, Functionality functionality,
                                              OnlineProcessingConfig config, String[] images) {
        JSONObject json = new JSONObject();
        JSONArray list = new JSONArray();
        try {
            for (String image : images) {
                list.put(new JSONObject().put("image", image));
            }
            json.put("processParam", new JSONObject().put("scenario", params.processParam.getScenario()));
            json.put("List", list);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
