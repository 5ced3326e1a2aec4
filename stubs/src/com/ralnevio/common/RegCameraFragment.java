// Stand-in for the document-reader SDK's camera fragment. There is no camera here: it opens none, so
// it has no torch, focus, sensor values or pictures, and reports the preview size it was given (none
// until then) as its frame size.
package com.ralnevio.common;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;

import androidx.fragment.app.Fragment;

import com.ralnevio.common.enums.RegCameraType;

import java.nio.ByteBuffer;

public class RegCameraFragment extends Fragment {
    private int frameWidth;
    private int frameHeight;
    private int cameraOrientation;
    private RegCameraType cameraType = RegCameraType.BACK;
    private boolean flashLightOn;
    private float zoomRatio = 1f;
    private final CameraState cameraState = new CameraState();

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getCameraOrientation() {
        return cameraOrientation;
    }

    public RegCameraType getCameraType() {
        return cameraType;
    }

    /** The camera id the screen asked for in the arguments ("cameraID"). */
    public int getCamId() {
        return getArguments() == null ? 0 : getArguments().getInt("cameraID");
    }

    public void setPreviewSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void setPreviewSizeType(int type) {
    }

    public int getPreviewWidth() {
        return frameWidth;
    }

    public int getPreviewHeight() {
        return frameHeight;
    }

    public int getPictureWidth() {
        return frameWidth;
    }

    public int getPictureHeight() {
        return frameHeight;
    }

    public int getFrameFormat() {
        return ImageFormat.NV21;
    }

    public ByteBuffer getByteBuffer(byte[] frame) {
        return ByteBuffer.wrap(frame);
    }

    public CameraState getCameraState() {
        return cameraState;
    }

    public boolean isFullScreenPreview() {
        return false;
    }

    public boolean isMaxPreviewSize() {
        return false;
    }

    public void updateFrameResolutionSize(boolean highResolution) {
    }

    public boolean isUpdateResolutionCompleted() {
        return true;
    }

    public boolean isUpdateSettingsCompleted() {
        return true;
    }

    public void switchCamera(int cameraId) {
        getArguments().putInt("cameraID", cameraId);
    }

    public void closeCamera() {
    }

    public boolean checkIfTorchAvailable() {
        return false;
    }

    public void flashLight(boolean on) {
        flashLightOn = on && checkIfTorchAvailable();
    }

    public boolean isFlashLightOn() {
        return flashLightOn;
    }

    public boolean checkIsAutoFocusAvailable() {
        return false;
    }

    /** No lens to focus: the callback hears of a failure. */
    public void autoFocus(Point point, FocusCallback callback) {
        callback.onFocused(false);
    }

    public void autoExposure(Point point, int size) {
    }

    public boolean isFocusMoving() {
        return false;
    }

    public boolean isExposureStable() {
        return false;
    }

    public void lockFocus() {
    }

    public void unlockFocus() {
    }

    public void cameraConfigLocker(boolean lockFocus, boolean lockExposure) {
    }

    public void setAutoMode() {
    }

    public void setIso(int iso) {
    }

    public void setExposureTime(long exposureTime) {
    }

    public void setFixedFps(boolean fixed) {
    }

    /** No sensor: null. */
    public Integer getSensorSensitivity() {
        return null;
    }

    /** No sensor: null. */
    public Float getSensorExposureTime() {
        return null;
    }

    /** No sensor: null. */
    public Float getAperture() {
        return null;
    }

    public boolean isZoomSupported() {
        return false;
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    public void setZoomRation(float ratio) {
        zoomRatio = ratio;
    }

    public void setZoom(float ratio) {
        zoomRatio = ratio;
    }

    /** No picture can be taken: the callback gets null. */
    public void takePicture(Runnable onShutter, PictureCallback callback) {
        callback.onPictureTaken(null);
    }

    public interface FocusCallback {
        void onFocused(boolean isSuccess);
    }

    public interface PictureCallback {
        void onPictureTaken(Bitmap bitmap);
    }

    /** The exposure (ns) and ISO ranges of the sensor; none here. */
    public static class CameraState {
        public long minExposureTime;
        public long maxExposureTime;
        public int minIso;
        public int maxIso;
    }
}
