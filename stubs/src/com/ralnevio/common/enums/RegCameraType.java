// Stand-in for the document-reader SDK: which camera a screen uses.
package com.ralnevio.common.enums;

public enum RegCameraType {
    BACK,
    FRONT
}
