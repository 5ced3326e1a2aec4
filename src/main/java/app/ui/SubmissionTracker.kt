/*
 * Sends one Firebase Analytics "contact_us_submission" event for each contact form outcome. track
 * and trackFailure both build a Bundle and pass it to log, which adds the status, enquiry
 * category, nationality and age group and then logs the event. trackFailure first puts the error
 * code and description into that Bundle. The analytics instance is fetched from
 * MainApplication.getInstance each time an event is logged.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Reports contact form submissions to analytics.
 */
object SubmissionTracker {
    /**
     * value is the lowercase text stored under the "status" key.
     */
    enum class Status(val value: String) { PASSED("passed"), FAILED("failed") }

    @JvmStatic
    fun track(status: Status, enquiryCategory: String?, nationality: String?, ageGroup: String?) {
        log(status, enquiryCategory, nationality, ageGroup, Bundle())
    }

    @JvmStatic
    fun trackFailure(
        status: Status,
        code: Int?,
        description: String?,
        enquiryCategory: String?,
        nationality: String?,
        ageGroup: String?,
    ) {
        log(status, enquiryCategory, nationality, ageGroup, Bundle().apply {
            // The code is turned into text, so a null code still writes the "error_code" key, with
            // a null value.
            putString("error_code", code?.toString())
            putString("error_description", description)
        })
    }

    private fun log(status: Status, enquiryCategory: String?, nationality: String?, ageGroup: String?, params: Bundle) {
        params.putString("status", status.value)
        params.putString("enquiry_category", enquiryCategory)
        params.putString("nationality", nationality)
        params.putString("age_group", ageGroup)
        FirebaseAnalytics.getInstance(MainApplication.getInstance() as Context).logEvent("contact_us_submission", params)
    }
}
