package app.ui

/** Parameters of the analytics events; key is the name logged. */
enum class AnalyticsParam {
    ID_PERSON_ID,
    CORR_ID,
    ID_FACE_RESULT,
    ID_FACE_COMPLIANT,
    ID_FACE_LIVENESS_SCORE,
    ID_FACE_DECISION,
    ID_FACE_SCORE_FRR,
    ID_FACE_SCORE_FRR_THRESHOLD,
    ID_FACE_WORKFLOW,
    ID_FACE_FAILED_QUALITY_METRICS,
    ID_FACE_ATTEMPT_NO,
    ID_FACE_TAKE_NO,
    ID_FACE_ENGAGEMENT_TIME_MSEC;

    val key: String
        get() = name.lowercase()
}
