// Stand-in for the face-capture SDK's workflow properties.
package com.belvaza.facecapture;

public enum WorkflowProperty {
    USERNAME,
    CAPTURE_PROFILE,
    CAPTURE_TIMEOUT
}
