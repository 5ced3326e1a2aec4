package app.ui

/** Analytics events of the enrolment; eventName is the name logged. */
enum class AnalyticsEvent {
    AIA_VLN_CHECK,
    AIA_MATCH_BIOGRAPHIC,
    AIA_SUBMISSION,
    ID_FACE;

    val eventName: String
        get() = name.lowercase()
}
