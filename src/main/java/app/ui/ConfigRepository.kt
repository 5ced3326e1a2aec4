package app.ui

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/** Reads a Remote Config value holding JSON. */
object ConfigRepository {
    val mapType: Type = object : TypeToken<LinkedTreeMap<String, Any>>() {}.type

    /** Null when the key was not fetched. */
    fun getValue(key: ConfigKey, type: Type): Any? =
        Gson().fromJson(FirebaseRemoteConfig.getInstance().getString(key.key), type)
}
