package app.ui

import android.content.Context
import au.gov.brarero.aia.R

/**
 * The geocoding settings: the key (string resource maps_api_key) and the server, the backend
 * (backend_base_url without its closing "/", since the client adds "/maps/api/..."), whose stand-in answers
 * reverse geocoding.
 */
object ApiKeys {
    val apiKey: String
        get() = (MainApplication.getInstance() as Context).getString(R.string.maps_api_key)

    val baseUrl: String
        get() = (MainApplication.getInstance() as Context).getString(R.string.backend_base_url).removeSuffix("/")
}
