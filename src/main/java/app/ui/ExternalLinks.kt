package app.ui

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The URLs of the help pages, read from the EXTERNAL_LINKS remote config value, a JSON object
 * of ExternalLink.key to URL. A link missing from it is null.
 */
object ExternalLinks {
    private var links: Map<String, String> = emptyMap()

    /**
     * Reads the map again from remote config, then gives the link.
     */
    @JvmStatic
    fun loadLinks(link: ExternalLink): String? {
        links = try {
            Gson().fromJson<Map<String, String>>(
                FirebaseRemoteConfig.getInstance().getString("EXTERNAL_LINKS"),
                object : TypeToken<Map<String, String>>() {}.type
            ) ?: emptyMap()
        } catch (e: Exception) {
            emptyMap()
        }
        return links[link.key]
    }

    @JvmStatic
    fun getLink(link: ExternalLink): String? = links[link.key] ?: loadLinks(link)
}
