package app.ui

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs the outcome of the identity checks to analytics: each VLN check (where the VLN came from,
 * the overall status, the check letter and the format) and each submission (with the detected
 * country).
 */
object Reporter {
    /** Where the checked VLN came from. */
    enum class Listener { INPUT, BARCODE }

    enum class Status { PASSED, FAILED }

    /** The check letter result; NA when the format did not match, so no letter was checked. */
    enum class Kind { PASSED, FAILED, NA }

    /** The format result. */
    enum class Outcome { PASSED, FAILED }

    @JvmStatic
    fun report(source: Listener, status: Status, checkLetter: Kind, format: Outcome) =
        log("vln_validation", Bundle().apply {
            putString("source", source.name)
            putString("status", status.name)
            putString("check_letter", checkLetter.name)
            putString("format", format.name)
        })

    @JvmStatic
    fun report(status: Status, country: String) = report(status, null, "", country)

    @JvmStatic
    fun report(status: Status, code: Int?, message: String, country: String) =
        log("submission", Bundle().apply {
            putString("status", status.name)
            code?.let { putInt("code", it) }
            putString("message", message)
            putString("detected_country", country)
        })

    private fun log(event: String, params: Bundle) {
        FirebaseAnalytics.getInstance(MainApplication.getInstance() as Context).logEvent(event, params)
    }
}
