/*
 * Sends analytics events to Firebase Analytics and reports errors to Crashlytics, tagging events
 * with a correlation id and a person id held in this object. On first use the object fetches the
 * Firebase Installations id in the background and registers it as the user id. logEvent starts a
 * new correlation id at AIA_VLN_CHECK and adds the current one to every event. onResult handles
 * flow results: ID_OCR sets the person id, and each of the five listed flows is logged with both
 * ids.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

object AnalyticsTracker : AuthCallback {
    private var userId = ""
    private var correlationId = ""
    private var personId = ""

    init {
        com.google.firebase.installations.FirebaseInstallations
            .getInstance()
            .getId()
            .addOnCompleteListener { task ->
                if (!task.isSuccessful) return@addOnCompleteListener
                // Until this listener runs, getUserId returns the empty string, and a failed task
                // leaves it empty.
                userId = task.result.orEmpty()
                FirebaseAnalytics.getInstance(MainApplication.getInstance() as Context).setUserId(userId)
                // Crashlytics errors are swallowed, so the user id is still set for Analytics.
                try {
                    FirebaseCrashlytics.getInstance().setUserId(userId)
                } catch (e: Exception) {}
            }
    }

    @JvmStatic
    fun getUserId(): String {
        return userId
    }

    override fun onError(throwable: Throwable) {
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        } catch (e: Exception) {}
    }

    @JvmStatic
    fun logEvent(event: AnalyticsEvent, params: Bundle) {
        when (event) {
            AnalyticsEvent.AIA_VLN_CHECK -> {
                correlationId = DeviceHelper.randomUuid()
            }

            AnalyticsEvent.AIA_MATCH_BIOGRAPHIC,
            AnalyticsEvent.AIA_SUBMISSION,
            -> {
                // The person id stays empty until an ID_OCR result arrives in onResult.
                params.putString(AnalyticsParam.ID_PERSON_ID.key, personId)
            }

            else -> {}
        }
        params.putString(AnalyticsParam.CORR_ID.key, correlationId)
        FirebaseAnalytics
            .getInstance(MainApplication.getInstance() as Context)
            .logEvent(event.eventName, params)
    }

    override fun onResult(
        provider: SessionProvider,
        extras: Bundle?,
    ) {
        if (provider == FlowType.ID_OCR ||
            provider == FlowType.ID_APP_VALIDATION ||
            provider == FlowType.ID_NFC ||
            provider == FlowType.ID_FACE ||
            provider == FlowType.ID_VERIFY
        ) {
            if (provider == FlowType.ID_OCR) {
                FirebaseAnalytics.getInstance(MainApplication.getInstance() as Context).setUserProperty(
                    "user_age_group",
                    DobParser.describeAgeFromDob(PendingStore.takePending()).toString(),
                )
                // When extras lack a person id, a fresh random UUID is used, and later events
                // reuse it.
                personId = extras?.getString(BundleKey.ID_PERSON_ID.key) ?: DeviceHelper.randomUuid()
            }
            extras?.putString(AnalyticsParam.ID_PERSON_ID.key, personId)
            extras?.putString(AnalyticsParam.CORR_ID.key, correlationId)
            FirebaseAnalytics
                .getInstance(MainApplication.getInstance() as Context)
                .logEvent(provider.getSessionToken(), extras)
        }
    }
}
