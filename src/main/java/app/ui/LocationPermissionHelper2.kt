package app.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runs work that needs a runtime permission: at once when it is granted, else after the user
 * grants it (the host passes the result of request code 10011 on to onGranted).
 */
class LocationPermissionHelper2(
    val host: Activity,
    val dialogs: PermissionDialogs,
    val permission: String,
) {
    var onGranted: (() -> Unit)? = null

    fun requestLocation(block: () -> Unit) {
        if (ContextCompat.checkSelfPermission(host, permission) == PackageManager.PERMISSION_GRANTED) {
            block()
        } else {
            onGranted = block
            request()
        }
    }

    fun request() {
        ActivityCompat.requestPermissions(host, arrayOf(permission), 10011)
    }
}

/** The rationale dialog's Continue: asks for the permission again. */
class ShowRationaleAction(private val helper: LocationPermissionHelper2) : () -> Unit {
    override fun invoke() = helper.request()
}

/** The settings dialog's Settings: opens this app's system settings page. */
class ShowSettingsAction(private val helper: LocationPermissionHelper2) : () -> Unit {
    override fun invoke() {
        helper.host.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", helper.host.packageName, null))
        )
    }
}
