package app.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Records an error to Crashlytics and goes on; a failure to record is ignored. */
object SilentErrorLogger : ErrorListener {
    override fun onError(throwable: Throwable) {
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        } catch (_: Exception) {
        }
    }
}
