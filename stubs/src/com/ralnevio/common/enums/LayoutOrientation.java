// Stand-in for the document-reader SDK: the scanner screen's layout orientations (0 portrait,
// 1 landscape left, 2 landscape right) as degrees of rotation.
package com.ralnevio.common.enums;

public final class LayoutOrientation {
    private LayoutOrientation() {
    }

    public static int getDegreeValue(int orientation) {
        if (orientation == 1) return 90;
        if (orientation == 2) return 270;
        return 0;
    }
}
