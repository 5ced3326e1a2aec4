// Stand-in for the document-reader SDK's camera fragment. There is no camera here: it opens none,
// and reports the frame size and orientation it was given (none until then).
package com.ralnevio.common;

import androidx.fragment.app.Fragment;

import com.ralnevio.common.enums.RegCameraType;

public class RegCameraFragment extends Fragment {
    private int frameWidth;
    private int frameHeight;
    private int cameraOrientation;
    private RegCameraType cameraType = RegCameraType.BACK;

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
}
