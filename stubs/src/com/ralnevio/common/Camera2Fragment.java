// Stand-in for the document-reader SDK's camera fragment on the camera2 API (see RegCameraFragment).
package com.ralnevio.common;

public class Camera2Fragment extends RegCameraFragment {
}
