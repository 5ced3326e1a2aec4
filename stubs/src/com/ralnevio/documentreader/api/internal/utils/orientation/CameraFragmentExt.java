// Stand-in for the document-reader SDK: the camera preview's size as if held in portrait.
package com.ralnevio.documentreader.api.internal.utils.orientation;

import android.content.Context;

import com.ralnevio.common.RegCameraFragment;

public final class CameraFragmentExt {
    private CameraFragmentExt() {
    }

    public static int getPortraitPreviewWidth(RegCameraFragment camera, Context context) {
        return Math.min(camera.getPreviewWidth(), camera.getPreviewHeight());
    }

    public static int getPortraitPreviewHeight(RegCameraFragment camera, Context context) {
        return Math.max(camera.getPreviewWidth(), camera.getPreviewHeight());
    }
}
