// Stand-in for the document-reader SDK's camera fragment on the first camera API (see RegCameraFragment).
package com.ralnevio.common;

public class CameraFragment extends RegCameraFragment {
}
