package app.ui

/** The tabs of the verification screen, each with its tab title. */
enum class VerificationPage(val label: String) {
    FACE("Face"),
    FACE_METRICS("Face metrics"),
    VERIFICATION("Verification"),
}
