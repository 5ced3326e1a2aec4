// Stand-in for the document-reader SDK: the scanner screen's behaviour as the screen reads it, from the
// reader's functionality() settings (those the app sets: orientation and which buttons show); the rest
// is the SDK's plain default: the back camera at its default preview, automatic capture, no torch
// device, no online processing, no video.
package com.ralnevio.documentreader.api;

import android.content.Context;

import com.ralnevio.common.RegCameraFragment;
import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.params.Functionality;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;
import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

final class ProxyFunctionality {
    private ProxyFunctionality() {
    }

    private static Functionality functionality() {
        return DocumentReader.Instance().functionality();
    }

    static int getOrientation() {
        return functionality().getOrientation();
    }

    static boolean isShowCameraSwitchButton(Context context, DocumentReaderScenario scenario, int camCount, RegCameraFragment camera) {
        return functionality().isShowCameraSwitchButton() && camCount > 1;
    }

    static boolean isShowTorchButton(boolean isNewUI, DocumentReaderScenario scenario) {
        return functionality().isShowTorchButton();
    }

    static boolean isShowSkipNextPageButton() {
        return functionality().isShowSkipNextPageButton();
    }

    static boolean isShowCloseButton() {
        return true;
    }

    static boolean isShowChangeFrameButton() {
        return false;
    }

    static boolean isShowCaptureButton(boolean seriesProcessMode) {
        return false;
    }

    static long getShowCaptureButtonDelayFromStart(boolean seriesProcessMode) {
        return 0;
    }

    static long getShowCaptureButtonDelayFromDetect(boolean seriesProcessMode) {
        return 0;
    }

    /** The frame type: "none" on the infrared camera, else the scenario's default. */
    static String getCameraFrame(DocumentReaderScenario scenario, boolean manualCrop, int camId, int infraredCamId, boolean isNewUI) {
        return isInfraredCamera(camId, infraredCamId) ? "none" : getDefaultCameraFrame(scenario, manualCrop);
    }

    static String getDefaultCameraFrame(DocumentReaderScenario scenario, boolean manualCrop) {
        return manualCrop ? "max" : "document";
    }

    /** 0: automatic capture. */
    static int getCaptureMode(DocumentReaderScenario scenario) {
        return 0;
    }

    static boolean isFitDocumentIntoFrame(int captureMode) {
        return false;
    }

    /** The first back camera. */
    static int getDefaultCamId(Context context, DocumentReaderScenario scenario) {
        return 0;
    }

    static int getNextCameraId(Context context, DocumentReaderScenario scenario, int camCount, RegCameraFragment camera) {
        return camCount == 0 ? 0 : (camera.getCamId() + 1) % camCount;
    }

    /** -1: no infrared camera. */
    static int getInfraredCameraId() {
        return -1;
    }

    static boolean isInfraredCamera(int camId, int infraredCamId) {
        return infraredCamId >= 0 && camId == infraredCamId;
    }

    /** 2 for the camera2 API, 1 for the first one. */
    static int getCameraMode(int previewWidth, int previewHeight) {
        return 2;
    }

    static int getPreviewWidth(DocumentReaderScenario scenario) {
        return 1920;
    }

    static int getPreviewHeight(DocumentReaderScenario scenario) {
        return 1080;
    }

    static float getZoomFactor() {
        return 1f;
    }

    static float getZoomFactor(int camId) {
        return getZoomFactor();
    }

    static boolean isZoomEnabled(boolean zoomSupported) {
        return zoomSupported;
    }

    static boolean isSkipFocusingFrames() {
        return true;
    }

    static boolean isVideoCaptureMotionControl() {
        return false;
    }

    static boolean isDisplayMetaData() {
        return false;
    }

    static boolean getTurnOnTorchOnScenarioStart() {
        return false;
    }

    static boolean isUseAuthenticator() {
        return false;
    }

    static boolean isBleDeviceWithBattery(BLEWrapper device) {
        return device.getBatteryValue() >= 0;
    }

    static boolean isPictureOnBoundsReady() {
        return false;
    }

    static boolean doRecordProcessingVideo() {
        return false;
    }

    /** 0: as many pages as the document has. */
    static int getForcePagesCount() {
        return 0;
    }

    static OnlineProcessingConfig getOnlineProcessingConfiguration() {
        return null;
    }

    static boolean isOnlineProcessing() {
        return getOnlineProcessingConfiguration() != null;
    }

    /** -1: no online processing. */
    static int getOnlineProcessingMode() {
        OnlineProcessingConfig config = getOnlineProcessingConfiguration();
        return config == null ? -1 : config.getMode();
    }
}
