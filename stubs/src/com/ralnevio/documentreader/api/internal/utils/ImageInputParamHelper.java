// Stand-in for the document-reader SDK: a frame's parameters from the camera, and the frame's place on it.
package com.ralnevio.documentreader.api.internal.utils;

import android.graphics.Rect;

import com.ralnevio.common.RegCameraFragment;
import com.ralnevio.common.enums.LayoutOrientation;
import com.ralnevio.documentreader.api.internal.params.ImageInputParam;

/**
 * Builds parameters: rotation is camera orientation minus layout degrees, wrapped (90 − 270 + 360
 * → 180); exposure is scaled by 10^9; frame edges scale from view to camera pixels.
 */
public final class ImageInputParamHelper {
    private ImageInputParamHelper() {
    }

    public static ImageInputParam getParams(RegCameraFragment camera, int width, int height, int format, int orientation, int lightType) {
        ImageInputParam params = new ImageInputParam();
        params.width = width;
        params.height = height;
        params.format = format;
        params.lightType = lightType;
        params.rotation = (camera.getCameraOrientation() - LayoutOrientation.getDegreeValue(orientation) + 360) % 360;
        Integer iso = camera.getSensorSensitivity();
        Float exposure = camera.getSensorExposureTime();
        params.sensorSensitivity = iso == null ? 0 : iso;
        params.exposureTime = exposure == null ? 0 : (long) (exposure * 1_000_000_000d);
        return params;
    }

    /** The frame, given on a view of viewWidth x viewHeight, on the camera's frame of frameWidth x frameHeight. */
    public static void setFrameSizeBaseOnCameraRect(ImageInputParam params, Rect rect, int frameWidth, int frameHeight,
                                                    int viewWidth, int viewHeight) {
        if (viewWidth == 0 || viewHeight == 0) return;
        float sx = (float) Math.min(frameWidth, frameHeight) / viewWidth;
        float sy = (float) Math.max(frameWidth, frameHeight) / viewHeight;
        params.frameLeft = Math.round(rect.left * sx);
        params.frameRight = Math.round(rect.right * sx);
        params.frameTop = Math.round(rect.top * sy);
        params.frameBottom = Math.round(rect.bottom * sy);
    }
}
