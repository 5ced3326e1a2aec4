package app.ui

/** Keys of the QA test options in the encrypted preferences (see OverridePrefs). */
enum class PrefKey(val key: String) {
    SKIP_READ_CHIP("skip_read_chip"),
    SKIP_FACE_CAPTURE("skip_face_capture"),
    USE_SAMPLE_PROFILE("use_sample_profile"),
    CHIP_READ_MAX_ATTEMPT("chip_read_max_attempt"),
    DOB_YEAR_OFFSET("dob_year_offset"),
    FACE_CAPTURE_MIN_AGE("face_capture_min_age"),
    FACE_CAPTURE_CHECK_MIN_AGE("face_capture_check_min_age"),
    FACE_CAPTURE_RETAKES_ALLOWED("face_capture_retakes_allowed"),
    AWARE_SCORE_FRR_THRESHOLD_RANGES("aware_score_frr_threshold_ranges")
}
