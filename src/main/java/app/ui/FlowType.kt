package app.ui

typealias SessionType = FlowType

/** The enrolment steps that report a result; the session token is the analytics event name. */
enum class FlowType : SessionProvider {
    ID_OCR,
    ID_APP_VALIDATION,
    ID_NFC,
    ID_FACE,
    ID_VERIFY;

    override fun getSessionToken(): String = name.lowercase()
}
