package app.ui

import aero.sita.ais.permissions.LocationPermissionActivity
import android.content.DialogInterface

// The buttons of LocationPermissionActivity's dialogs.

/** Rationale dialog, Continue: runs the callback, then closes the dialog. */
class ContinueListener(private val onContinue: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = LocationPermissionActivity.dismissAndInvoke(onContinue, dialog)
}

/** Rationale dialog, Cancel. */
class CancelLocationListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = LocationPermissionActivity.dismissDialog(dialog)
}

/** Settings dialog, Settings: closes the dialog, then runs the callback. */
class SettingsListener(private val onSettings: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = LocationPermissionActivity.dismissThenInvoke(onSettings, dialog)
}

/** Settings dialog, Cancel. */
class CancelSettingsListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = LocationPermissionActivity.dismissDialogQuietly(dialog)
}

/** Device-location-off dialog, Settings: closes the dialog, then opens the location settings. */
class SettingsIntentListener(private val openSettings: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = LocationPermissionActivity.dismissThenInvokeAgain(openSettings, dialog)
}

/** Device-location-off dialog, Cancel. */
class CancelDeviceListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = LocationPermissionActivity.dismissDialogSilently(dialog)
}
