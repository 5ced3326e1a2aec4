// Stand-in for the document-reader SDK: the scanner screen's state of the frames it sends to recognition
// (the last frame, the one in recognition, and the white, UV and IR frames of an authenticity capture).
package com.ralnevio.documentreader.api;

class FrameProcessor {
    /** 1 while frames are recognised; the recognition's last action otherwise (0 done). */
    int currentProcessingStatus = 1;
    int finishProcessingStatus;
    int mSkippedFrames;
    int targetIso;
    long targetExposureTime;
    boolean isSendFramesToCore = true;
    boolean recognitionTaskFinishedWithoutFrame = true;
    /** Frames wait until the camera has opened (and a backend session has started). */
    boolean isSkipFrames = true;
    boolean isFramesValidation = true;
    boolean isSkipFocusingFrames;
    boolean isImgCapture;
    boolean isCapturingInFullAuth;
    boolean isCheckingLiveness;
    boolean isProcessingSerialImages;
    boolean isSetExposureOnCenterDocument;
    boolean isReadyDetectWhiteL2Image;
    boolean isReadyDetectUvL1Image;
    ImageData mLastReceivedFrame;
    ImageData mInProcessFrame;
    ImageData mWhiteL1Image;
    ImageData mWhiteL2Image;
    ImageData mUvL1Image;
    ImageData mIrLImage;
    ImageData mIrRImage;

    void clearAuthFrames() {
        mWhiteL1Image = null;
        mWhiteL2Image = null;
        mUvL1Image = null;
        mIrLImage = null;
        mIrRImage = null;
    }

    void clearAllFrames() {
        clearAuthFrames();
        mLastReceivedFrame = null;
        mInProcessFrame = null;
    }

    /** A white frame is awaited and none is kept yet. */
    boolean isDetectWhiteL2Frame() {
        return isReadyDetectWhiteL2Image && mWhiteL2Image == null;
    }

    /** The UV light is on and no UV frame is kept yet. */
    boolean isDetectUvL1Frame() {
        return isReadyDetectUvL1Image && mUvL1Image == null;
    }

    boolean isAuthFramesReady() {
        return mWhiteL2Image != null && mUvL1Image != null;
    }

    void resetDetectAuthFrames() {
        isReadyDetectUvL1Image = false;
        mUvL1Image = null;
    }
}
