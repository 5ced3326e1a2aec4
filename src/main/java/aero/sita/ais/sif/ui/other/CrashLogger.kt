package aero.sita.ais.sif.ui.other

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Crash reporting helper for AISSubmitActivity.
 */
internal object CrashLogger {
    /**
     * Logs exceptions to Crashlytics, ignoring any failure of the reporting itself.
     */
    fun logException(exception: Exception) {
        // A failing Crashlytics call does not pass its Exception on to the caller.
        try {
            FirebaseCrashlytics.getInstance().recordException(exception)
        } catch (e: Exception) {
        }
    }
}
