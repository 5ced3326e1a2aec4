/*
 * Gson type token for Map<String, Boolean>, so config JSON deserializes with Boolean values.
 */
package app.ui;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class ConfigMapToken extends TypeToken<Map<String, ? extends Boolean>> {
    ConfigMapToken() {
    }
}
