// Stand-in for the document-reader SDK: the zoom a pinch asks for.
package com.ralnevio.common.utils;

import com.ralnevio.common.RegCameraFragment;

public final class CameraZoomUtil {
    private CameraZoomUtil() {
    }

    /** The camera's zoom times the pinch's scale, at least 1. */
    public static float getZoomLevelByScaleFactor(RegCameraFragment fragment, float scaleFactor) {
        return Math.max(1f, fragment.getZoomRatio() * scaleFactor);
    }
}
