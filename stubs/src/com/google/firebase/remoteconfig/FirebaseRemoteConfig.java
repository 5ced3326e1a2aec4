// Stand-in for Firebase Remote Config: fetchAndActivate reads the key -> value JSON object from the
// backend stand-in (GET /remote-config); JSON objects and arrays are kept as their JSON text.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubs.firebase.Backend;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private volatile Map<String, String> active = Collections.emptyMap();
    private boolean activated;

    private FirebaseRemoteConfig() {}

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Completes with true when the fetch activated new values, false when they were already active. */
    public Task<Boolean> fetchAndActivate() {
        return Backend.run(() -> {
            JsonObject reply = JsonParser.parseString(Backend.call("GET", "/remote-config"))
                    .getAsJsonObject();
            Map<String, String> fetched = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : reply.entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive()) {
                    fetched.put(entry.getKey(), value.getAsString());
                } else if (!value.isJsonNull()) {
                    fetched.put(entry.getKey(), value.toString());
                }
            }
            synchronized (this) {
                if (activated && fetched.equals(active)) {
                    return false;
                }
                active = Collections.unmodifiableMap(fetched);
                activated = true;
                return true;
            }
        });
    }

    /**
     * This stub has no in-app defaults, so a key missing from the last fetch always gives the
     * static default, where the library would first try the defaults set in the app.
     */
    public FirebaseRemoteConfigValue getValue(String key) {
        return new FirebaseRemoteConfigValue(active.get(key));
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public boolean getBoolean(String key) {
        try {
            return getValue(key).asBoolean();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public long getLong(String key) {
        try {
            return getValue(key).asLong();
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (Map.Entry<String, String> entry : active.entrySet()) {
            all.put(entry.getKey(), new FirebaseRemoteConfigValue(entry.getValue()));
        }
        return all;
    }
}
