package app.ui

/** The step whose result is reported to AnalyticsTracker.onResult. */
enum class FlowType : SessionProvider {
    ID_OCR,
    ID_APP_VALIDATION,
    ID_NFC,
    ID_FACE,
    ID_VERIFY;

    override fun getSessionToken(): String = name
}
