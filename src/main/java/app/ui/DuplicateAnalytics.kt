/*
 * Sends one analytics event, vln_duplicate_check, whose result parameter is the event's name.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs the result of the VLN duplicate check (POST /aia/vln) to analytics.
 */
object DuplicateAnalytics {
    enum class Event { DUPLICATE_FOUND, DUPLICATE_NOT_FOUND, FAILED }

    @JvmStatic
    @JvmOverloads
    fun report(event: Event, code: Int? = null, message: String? = null) {
        val params = Bundle().apply {
            putString("result", event.name)
            // A null code or message is left out of the bundle, not stored empty.
            code?.let { putInt("code", it) }
            message?.let { putString("message", it) }
        }
        FirebaseAnalytics.getInstance(MainApplication.getInstance() as Context).logEvent("vln_duplicate_check", params)
    }
}
