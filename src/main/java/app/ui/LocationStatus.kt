package app.ui

import android.content.Context
import android.location.LocationManager

object LocationStatus {
    /**
     * Checks whether location services are enabled on the device.
     */
    fun isLocationEnabled2(context: Context): Boolean {
        // The cast throws if the service lookup returns null.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isLocationEnabled
    }
}
