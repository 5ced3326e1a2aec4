package app.ui

/**
 * Texts of the face-capture screen.
 */
enum class FaceCaptureText {
    AWARE_LIVE_FACE_CAPTURE_LOADING
}
