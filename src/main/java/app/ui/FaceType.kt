package app.ui

/**
 * Kinds of face image a comparator takes; the request's images are VISIBLE_FRONTAL.
 */
enum class FaceType {
    VISIBLE_FRONTAL
}
