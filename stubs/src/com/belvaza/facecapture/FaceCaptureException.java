// Stand-in for the face-capture SDK's checked exception: carries the SDK's ErrorCode.
package com.belvaza.facecapture;

public class FaceCaptureException extends Exception {
    private final ErrorCode errorCode;

    public FaceCaptureException(ErrorCode errorCode) {
        super(errorCode == null ? null : errorCode.getDescription());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
