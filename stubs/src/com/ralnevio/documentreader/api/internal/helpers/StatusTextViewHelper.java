// Stand-in for the document-reader SDK: places the scanner screen's status texts at their position
// multipliers.
package com.ralnevio.documentreader.api.internal.helpers;

import android.widget.TextView;

import com.ralnevio.documentreader.api.internal.utils.LayoutUtil;

public final class StatusTextViewHelper {
    private StatusTextViewHelper() {
    }

    public static final class MainStatusTextView {
        public static void updateViewPosition(TextView view, double multiplier, int orientation) {
            LayoutUtil.setVerticalPosition(view, multiplier);
        }
    }

    public static final class MessageStatusTextView {
        public static void updateViewPosition(TextView view, double statusMultiplier, double resultMultiplier,
                                              int orientation, int mainStatusId) {
            LayoutUtil.setVerticalPosition(view, resultMultiplier);
        }
    }

    public static final class CustomStatusTextView {
        public static void updateViewPosition(TextView view, double multiplier) {
            LayoutUtil.setVerticalPosition(view, multiplier);
        }
    }
}
