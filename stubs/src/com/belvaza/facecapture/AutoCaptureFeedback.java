// Stand-in for the face-capture SDK's per-frame feedback. The stand-in session gives
// FACE_COMPLIANT, NO_FACE_DETECTED, INSUFFICIENT_LIGHTING or BLUR_DETECTED (see FaceCaptureJNI).
package com.belvaza.facecapture;

public enum AutoCaptureFeedback {
    FACE_COMPLIANT,
    NO_FACE_DETECTED,
    MULTIPLE_FACES_DETECTED,
    INVALID_POSE,
    FACE_TOO_FAR,
    FACE_TOO_CLOSE,
    FACE_ON_LEFT,
    FACE_ON_RIGHT,
    FACE_TOO_HIGH,
    FACE_TOO_LOW,
    INSUFFICIENT_LIGHTING,
    LEFT_EYE_CLOSED,
    RIGHT_EYE_CLOSED,
    DARK_GLASSES_DETECTED,
    BLUR_DETECTED
}
