package app.ui

import aero.sita.ais.permissions.LocationPermissionActivity
import aero.sita.ais.permissions.LocationPermissionActivity.LocationResult
import androidx.lifecycle.coroutineScope
import java.util.Locale
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

object LocationPermissionHelper {
    /**
     * Observes the location results reported by [activity] and emits whether location is available.
     * The detected country is cleared first and stored again from each result.
     *
     * @param onResult Callback handed to the activity together with the result observer.
     * @return A flow emitting `true` when location is available, `false` otherwise.
     */
    fun requestPermission(activity: LocationPermissionActivity, onResult: (granted: Boolean) -> Unit): Flow<Boolean> =
        callbackFlow {
            // Cleared before observing, so a country from an earlier request is not read while the
            // new result is pending.
            SubmissionStore.removeSecureValue(EventType.DETECTED_COUNTRY)
            // Runs in the activity's lifecycle scope, so it is cancelled with the activity, and
            // also when the flow's collector stops.
            val job = activity.lifecycle.coroutineScope.launch {
                activity.fetchPlaceDetails(onResult) { state ->
                    var isGranted = false
                    when (state) {
                        is LocationResult.Success -> {
                            isGranted = true
                            val countryCode = state.placeDetails.countryCode
                            var iso3CountryCode = ""
                            if (!countryCode.isNullOrBlank()) {
                                // Known two-letter codes become three-letter codes; anything else is stored as given
                                iso3CountryCode = Locale.getISOCountries().find { countryCode.compareTo(it, ignoreCase = true) == 0 }?.let { Locale("", it).isO3Country } ?: countryCode
                            }
                            SubmissionStore.putSecureValue(EventType.DETECTED_COUNTRY, iso3CountryCode)
                        }
                        LocationResult.Enabled -> {
                            // Services are now enabled
                            isGranted = true
                            SubmissionStore.putSecureValue(EventType.DETECTED_COUNTRY, " ")
                        }
                        LocationResult.Disabled -> {
                            // The country stays cleared for this result.
                            isGranted = false
                        }
                    }
                    // Called before every emission, whatever the result.
                    onPermissionSettled()
                    // trySend never suspends; its result is ignored, so a value the channel
                    // refuses is lost.
                    trySend(isGranted)
                }
            }
            // Keeps the flow open until the collector cancels, then cancels the observing job.
            awaitClose { job.cancel() }
        }

    fun onPermissionSettled() {
        // Intentionally empty.
    }
}
