// Stand-in for the face-capture SDK's capture session states.
package com.belvaza.facecapture;

public enum CaptureSessionStatus {
    IDLE,
    STARTING,
    CAPTURING,
    POST_CAPTURE_PROCESSING,
    COMPLETED,
    ABORTED,
    STOPPED,
    TIMED_OUT
}
