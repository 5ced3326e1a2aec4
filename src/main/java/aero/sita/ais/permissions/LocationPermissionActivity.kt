/*
 * Requests fine location permission and turns the device's last known position into a
 * reverse-geocoded address for the caller. One lazily built LocationPermissionHelper2 uses this
 * activity as both host and dialog provider, so the permission result callback and
 * fetchPlaceDetails share it. fetchPlaceDetails either asks for permission and re-enters itself,
 * or reads the last location, rebuilds the shared geocoding context in LocationHelper,
 * reverse-geocodes, and reports a LocationResult. Failures become Enabled or Disabled depending on
 * whether device location is on. Companion helpers cancel dialogs and convert address data.
 */
package aero.sita.ais.permissions

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import app.ui.AccountDetails
import app.ui.ApiException2
import app.ui.ApiKeys
import app.ui.CancelDeviceListener
import app.ui.CancelLocationListener
import app.ui.CancelSettingsListener
import app.ui.ContactDetails
import app.ui.ContinueListener
import app.ui.LocationHelper
import app.ui.LocationPermissionHelper2
import app.ui.LocationStatus
import app.ui.MainApplication
import app.ui.PermissionDialogs
import app.ui.PermissionUtils
import app.ui.SettingsIntentListener
import app.ui.SettingsListener
import app.ui.ShowRationaleAction
import app.ui.ShowSettingsAction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.maps.GeoApiContext
import com.google.maps.GeocodingApi
import com.google.maps.model.AddressComponentType
import com.google.maps.model.GeocodingResult

open class LocationPermissionActivity : AppCompatActivity(), PermissionDialogs {

    /**
     * Created on first access and then reused, so the permission request and its result in
     * onRequestPermissionsResult go through the same helper instance.
     */
    private val permissionLazy = lazy {
        LocationPermissionHelper2(
            host = this,
            dialogs = this,
            permission = "android.permission.ACCESS_FINE_LOCATION"
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        // Only request code 10011 is handled here; other codes go to the superclass. A 0
        // (PERMISSION_GRANTED) in the first slot counts as granted, and an empty results array
        // falls into the denial branches.
        if (requestCode == 10011) {
            val helper = permissionLazy.value
            if (helper != null) {
                if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                    helper.onGranted?.invoke()
                } else if (helper.host.shouldShowRequestPermissionRationale(helper.permission)) {
                    // When the system still allows an explanation, the rationale dialog is shown;
                    // once it no longer does, the user is pointed to settings instead.
                    helper.dialogs.showRationale(ShowRationaleAction(helper))
                } else {
                    helper.dialogs.showSettings(ShowSettingsAction(helper))
                }
            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Called by the helper through ShowRationaleAction; the Continue button hands onContinue to
     * ContinueListener.
     */
    final override fun showRationale(onContinue: () -> Unit) =
        MaterialAlertDialogBuilder(this).setMessage("Allow Example Visa Helper to access this device's location")
            .setPositiveButton("Continue", ContinueListener(onContinue))
            .setNegativeButton("Cancel", CancelLocationListener()).create().show()

    /**
     * Shown when the rationale can no longer be offered; the Settings button runs onSettings
     * through SettingsListener.
     */
    final override fun showSettings(onSettings: () -> Unit) =
        MaterialAlertDialogBuilder(this).setTitle("Location unavailable")
            .setMessage("The Example Visa Helper requires your location information to progress. Please change the location settings.")
            .setPositiveButton("Settings", SettingsListener(onSettings))
            .setNegativeButton("Cancel", CancelSettingsListener()).create().show()

    /**
     * onResult works as a busy flag: true when the lookup starts, false once the success or error
     * callback runs. onStatus receives the outcome as a LocationResult.
     */
    fun fetchPlaceDetails(
        onResult: (Boolean) -> Unit, onStatus: (LocationResult) -> Unit
    ) {
        val app = MainApplication.getInstance()
        val hasPermission = PermissionUtils.hasPermission2(app)
        // Without permission, _grantPermission is given a lambda that calls this method again with
        // the same callbacks.
        if (hasPermission) {
            permissionLazy.value?.requestLocation {
                onResult.invoke(true)
                val context = this
                val apiKey: String = ApiKeys.apiKey
                // The fix and key go into LocationHelper's shared fields, which the geocoding
                // context and the null check below read.
                LocationHelper.lastLocation = LocationHelper.getLastKnownLocation(context)
                LocationHelper.apiKey = apiKey
                // The geocoding context is rebuilt on every call with the current key and server.
                runCatching { LocationHelper.geoContext?.shutdown() }
                // Any previous context is shut down first with failures ignored, then replaced;
                // baseUrlOverride sends requests to ApiKeys.baseUrl rather than the library's
                // default host.
                LocationHelper.geoContext = GeoApiContext.Builder().apiKey(LocationHelper.apiKey).baseUrlOverride(ApiKeys.baseUrl).build()
                // Clears the busy flag, converts the address to ContactDetails and reports
                // Success.
                val onSuccess: (AccountDetails) -> Unit = {
                    onResult.invoke(false)
                    val writeTime = it.toPlaceDetails()
                    val region = writeTime.region
                    val country = writeTime.country
                    onResultReady()
                    onStatus.invoke(LocationResult.Success(writeTime))
                }
                // Failure outcome depends on device location: Enabled when location is on, meaning
                // the lookup itself failed, or Disabled when it is off, which also shows a dialog
                // offering the system location settings.
                val onError: (ApiException2) -> Unit = {
                    onResult.invoke(false)
                    if (LocationStatus.isLocationEnabled2(context)) {
                        onResultReady()
                        onStatus.invoke(LocationResult.Enabled)
                    } else {
                        onResultReady()
                        onStatus.invoke(LocationResult.Disabled)
                        MaterialAlertDialogBuilder(context).setTitle("Device location is off")
                            .setMessage("Turn on the device location to proceed with the application.")
                            .setPositiveButton("Settings", SettingsIntentListener {
                                // Opened through the helper's host activity; a null helper or host
                                // opens nothing.
                                context.permissionLazy.value?.host?.startActivity(
                                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                )
                            })
                            .setNegativeButton("Cancel", CancelDeviceListener()).create().show()
                    }
                }
                val location = LocationHelper.lastLocation
                // Without a cached fix there is nothing to geocode, so the error path runs and the
                // return leaves only the requestLocation lambda.
                if (location == null) {
                    LocationHelper.reportError(onError, "Unable to get current latitude/longitude")
                    return@requestLocation
                }
                try {
                    val results: Array<GeocodingResult> =
                        GeocodingApi.reverseGeocode(LocationHelper.geoContext, location).await()
                    // Only the first result is used.
                    if (results.isNotEmpty()) {
                        val result = results[0]
                        val formattedAddress = result.formattedAddress
                        // Address components keyed by their first type
                        val components = result.addressComponents!!.associateBy { it.types.firstOrNull() }
                        val streetNumber = components[AddressComponentType.STREET_NUMBER]?.longName
                        val route = components[AddressComponentType.ROUTE]?.longName
                        val locality = components[AddressComponentType.LOCALITY]?.longName
                        val postalTown = components[AddressComponentType.POSTAL_TOWN]?.longName
                        val country = components[AddressComponentType.COUNTRY]?.longName
                        // The country component supplies both the full name and the short code,
                        // for example longName "France" and shortName "FR".
                        val countryCode = components[AddressComponentType.COUNTRY]?.shortName
                        val state = components[AddressComponentType.ADMINISTRATIVE_AREA_LEVEL_1]?.longName
                        val postalCode = components[AddressComponentType.POSTAL_CODE]?.longName
                        // formatStreet combines number and route; the town prefers locality and
                        // falls back to postal town, so a null locality with postalTown "Leeds"
                        // gives "Leeds".
                        val street = LocationHelper.formatStreet(streetNumber, route)
                        val town = locality ?: postalTown
                        onSuccess.invoke(
                            AccountDetails(formattedAddress, street, town, country, countryCode, state, postalCode)
                        )
                    } else {
                        // An empty result array takes the same error path as a missing fix.
                        LocationHelper.reportError(onError, "Geocoding location not found!")
                    }
                } catch (e: Exception) {
                    // Any exception, including network or API errors thrown by await, is passed
                    // with its message to onError.
                    LocationHelper.reportException(onError, e.message, e)
                }
            }
        } else PermissionUtils._grantPermission(
            this,
            { fetchPlaceDetails(onResult, onStatus) },
            false,
        )
    }

    /**
     * Outcome delivered to onStatus: Success carries the converted address, while Enabled and
     * Disabled are failures split by whether device location is on.
     */
    sealed interface LocationResult {
        data class Success(val placeDetails: ContactDetails) : LocationResult
        data object Enabled : LocationResult
        data object Disabled : LocationResult
    }

    companion object {

        @JvmStatic
        fun dismissDialog(dialog: DialogInterface?) {
            dialog?.cancel()
        }

        @JvmStatic
        fun dismissDialogQuietly(dialog: DialogInterface?) {
            dialog?.cancel()
        }

        /**
         * Runs the callback before cancelling the dialog, the reverse of dismissThenInvoke; a null
         * dialog only skips the cancel.
         */
        @JvmStatic
        fun dismissAndInvoke(method: () -> Unit, dialog: DialogInterface?) {
            method.invoke();dialog?.cancel()
        }

        @JvmStatic
        fun dismissThenInvoke(method: () -> Unit, dialog: DialogInterface?) {
            dialog?.cancel();method.invoke()
        }

        @JvmStatic
        fun dismissThenInvokeAgain(method: () -> Unit, dialog: DialogInterface?) {
            dialog?.cancel();method.invoke()
        }

        @JvmStatic
        fun dismissDialogSilently(dialog: DialogInterface?) {
            dialog?.cancel()
        }

        @JvmStatic
        fun AccountDetails.toPlaceDetails(): ContactDetails {
            val code = this.code;
            val title = this.title;
            val subtitle = this.subtitle;
            val imageUrl = this.imageUrl;
            val linkUrl = this.linkUrl;
            val label = this.label;
            val note = this.note;
            return ContactDetails(null, code, title, subtitle, imageUrl, linkUrl, label, note)
        }

        @JvmStatic
        fun onResultReady() {}
    }
}
