// Stand-in for the document-reader SDK: what its camera fragment tells the scanner screen.
package com.ralnevio.common;

import com.ralnevio.common.http.RequestResponseData;

public interface CameraCallbacks {
    void onCameraOpened(boolean isSuccessful);

    void onFrame(byte[] frame);

    void performRequestFromCore(RequestResponseData data, boolean isLast, String url);
}
