/*
 * Logs one AIA_MATCH_BIOGRAPHIC event through AnalyticsTracker for each report. The status and
 * outcome are sent as lowercase enum names, such as "passed", "failed" or "na".
 */
package app.ui

import android.os.Bundle

/** Analytics of the biographic match (POST /aia/match-biographic). */
object Tracker {
    enum class Status { PASSED, FAILED, NA }
    enum class Outcome { PASSED, FAILED, NA }

    fun report(status: Status, outcome: Outcome = Outcome.NA, errorCode: Int? = null, message: String = "") {
        val params = Bundle()
        params.putString("match_status", status.name.lowercase())
        params.putString("match_outcome", outcome.name.lowercase())
        // A null errorCode or an empty message leaves its key out of the event.
        errorCode?.let { params.putInt("match_error_code", it) }
        if (message.isNotEmpty()) params.putString("match_error_message", message)
        AnalyticsTracker.logEvent(AnalyticsEvent.AIA_MATCH_BIOGRAPHIC, params)
    }
}
