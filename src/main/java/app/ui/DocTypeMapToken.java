/*
 * Gson type token for LinkedTreeMap<String, Integer>, which DocTypeRule uses to read per-type
 * requirement flags.
 */
package app.ui;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

public final class DocTypeMapToken extends TypeToken<LinkedTreeMap<String, Integer>> {
    DocTypeMapToken() {
    }
}
