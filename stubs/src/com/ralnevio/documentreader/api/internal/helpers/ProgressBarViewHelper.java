// Stand-in for the document-reader SDK: places the scanner screen's activity indicator at its
// position multiplier for the orientation.
package com.ralnevio.documentreader.api.internal.helpers;

import android.widget.ProgressBar;

import com.ralnevio.documentreader.api.internal.utils.LayoutUtil;

public final class ProgressBarViewHelper {
    private ProgressBarViewHelper() {
    }

    public static final class ActivityIndicator {
        public static void updateViewPosition(ProgressBar view, double portraitMultiplier, double landscapeMultiplier,
                                              int orientation) {
            LayoutUtil.setVerticalPosition(view, orientation == 0 ? portraitMultiplier : landscapeMultiplier);
        }
    }
}
