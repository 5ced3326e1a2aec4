// Stand-in for the document-reader SDK's core engine (not rebuilt). Of its commands only the
// database check (12109) is served: a database is needed unless the one installed under the
// application path (update/db.dat) already has the hash of the description sent.
package com.ralnevio.documentreader.api;

import com.ralnevio.documentreader.api.internal.utils.Common;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class CoreWrapper {
    public static final int CHECK_DATABASE = 12109;

    public String Process(int command, Object images, String params) {
        if (command != CHECK_DATABASE) {
            return null;
        }
        try {
            JSONObject description = new JSONObject(params);
            JSONObject init = description.optJSONObject("initParam");
            String hash = description.optString("hash_sha");
            File installed = new File(init == null ? "" : init.optString("applicationPath"), "update/db.dat");
            JSONObject answer = new JSONObject();
            boolean current = installed.isFile() && Common.isFileHashEquals(installed, hash);
            answer.put("downloadDbJson", !current);
            if (!current) {
                answer.put("url", description.optString("url"));
                answer.put("hash_sha", hash);
                answer.put("version", description.optString("version"));
            }
            return answer.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
