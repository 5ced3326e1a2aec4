/*
 * In production builds, sets or clears the secure window flag, runs an integrity check on a
 * background thread and passes its result to an observer tied to the activity's lifecycle. The
 * dialog's button restarts the app on an exit screen that replaces the current task.
 */
package app.ui

import aero.sita.ais.data.security.dexguard.ExitAppActivity

import android.app.Activity
import android.content.Intent
import android.view.WindowManager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import java.util.concurrent.Executors

object ActivitySecurity {

@JvmStatic
fun applyScreenSecurity(activity: Activity, isNotDevice: Boolean) {
    // Both conditions must hold to set the flag; in every other case it is cleared, so a later
    // call with different inputs undoes an earlier set.
    if (
        isNotDevice &&
        MainApplication.isProduction
    ) {
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    } else {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}

@JvmStatic
fun verifyDeviceIntegrity(activity: Activity) {
    if (MainApplication.isProduction) {

        val deviceIntegrityHelper = MutableLiveData<Boolean>()
        val executor = Executors.newSingleThreadExecutor()

        executor.execute(IssueStateUpdater(deviceIntegrityHelper))
        // shutdown lets the updater that is already queued finish, refuses new tasks and lets the
        // worker thread end afterwards.
        executor.shutdown()
        val stateLiveData: LiveData<Boolean> = deviceIntegrityHelper

        // The cast throws if the activity is not a LifecycleOwner, so callers must pass one.
        stateLiveData.observeOnce(
            activity as LifecycleOwner,
            ActivityChangeObserver(activity)
        )
    }
}

@JvmStatic
fun showUnsupportedDeviceDialog(activity: Activity) {
    DialogHelper.showDialog(
        activity = activity,
        title = null,
        subtitle = "Device is not supported",
        actionText = "OK",
        onActionClick = {
            val intent = Intent(activity, ExitAppActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        }
    )
}
}
