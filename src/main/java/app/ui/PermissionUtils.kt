/*
 * No method here asks for a runtime permission. The four wrappers at the bottom all pass straight
 * to showRetryDialog. showRetryDialog calls hasPermission2 once, and from the connectivity it
 * finds, it picks the title, the message and the negative button.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings

/**
 * After a failed server call: a dialog whose Retry runs the call again. Offline, it says so and,
 * with showApplySettings, offers the network settings.
 */
object PermissionUtils {

    /** True when the device has a network that reaches the internet. */
    fun hasPermission2(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, or no capabilities known for it, the device counts as offline.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun showRetryDialog(activity: Activity, onRetry: () -> Unit, showApplySettings: Boolean, onCancel: () -> Unit = {}) {
        // Connectivity is read only when the dialog opens. Pressing Retry does not check it again,
        // so onRetry runs whatever the network state is then.
        val online = hasPermission2(activity)
        // For example, offline with showApplySettings true gives a "Settings" button that opens
        // the wireless settings and then runs onCancel. Online, the button is always "Cancel",
        // even when showApplySettings is true.
        DialogHelper.show(
            context = activity,
            title = if (online) "Something went wrong" else "No internet connection",
            message = if (online) "The service could not be reached. Please try again."
            else "Please check your internet connection and try again.",
            positive = "Retry",
            onPositive = onRetry,
            negative = if (!online && showApplySettings) "Settings" else "Cancel",
            onNegative = if (!online && showApplySettings) {
                { activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)); onCancel() }
            } else onCancel
        )
    }

    /**
     * showApplySettings defaults to false, so this form shows Cancel and never the settings
     * button.
     */
    fun ensurePermission(activity: Activity, onRetry: () -> Unit, showApplySettings: Boolean = false) =
        showRetryDialog(activity, onRetry, showApplySettings)

    fun runWithPermission(activity: Activity, onRetry: () -> Unit, showApplySettings: Boolean, onCancel: () -> Unit) =
        showRetryDialog(activity, onRetry, showApplySettings, onCancel)

    /**
     * doPermissionAlreadyGrantedPath is passed as showApplySettings, so it controls only whether
     * the offline dialog offers Settings.
     */
    fun requestPermission(activity: Activity, onRetry: () -> Unit, doPermissionAlreadyGrantedPath: Boolean, onCancel: () -> Unit) =
        showRetryDialog(activity, onRetry, doPermissionAlreadyGrantedPath, onCancel)

    fun _grantPermission(activity: Activity, onRetry: () -> Unit, showApplySettings: Boolean) =
        showRetryDialog(activity, onRetry, showApplySettings)
}
