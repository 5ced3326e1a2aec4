package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import com.google.maps.GeoApiContext
import com.google.maps.model.LatLng

/**
 * State and helpers of the location lookup in LocationPermissionActivity.
 */
object LocationHelper {
    var lastLocation: LatLng? = null
    var apiKey: String = ""
    lateinit var geoContext: GeoApiContext

    /**
     * The newest last known position of any provider, or null when none has one. The caller has
     * the fine location permission.
     */
    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(context: Context): LatLng? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = manager.getProviders(true)
            .mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time } ?: return null
        return LatLng(location.latitude, location.longitude)
    }

    /** "12 Main Street" from its parts; either part alone when the other is missing. */
    fun formatStreet(streetNumber: String?, route: String?): String? =
        listOfNotNull(streetNumber, route).joinToString(" ").ifEmpty { null }

    fun reportError(onError: (ApiException2) -> Unit, message: String) = onError(ApiException2(message))

    fun reportException(onError: (ApiException2) -> Unit, message: String?, e: Exception) =
        onError(ApiException2(message, e))
}
