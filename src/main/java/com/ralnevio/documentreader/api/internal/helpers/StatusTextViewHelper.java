/*
 * Positions the scanner's status text views vertically inside a ConstraintLayout. Each nested
 * class rewrites the view's layout params, where 0 ties an edge to the parent and -1 removes a
 * constraint, and then applies them with setLayoutParams.
 */
package com.ralnevio.documentreader.api.internal.helpers;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class StatusTextViewHelper {

    public static class CustomStatusTextView {
        public static void updateViewPosition(TextView view, double guidelinePercent) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            // Only the bias changes, set to half of guidelinePercent, so the view moves only if
            // the layout already constrains both its top and bottom.
            layoutParams.verticalBias = (float) (guidelinePercent * 50 / 100);
            view.setLayoutParams(layoutParams);
        }
    }

    public static class MainStatusTextView {

        public static void updateViewPosition(TextView view, double guidelinePercent, int textMode) {

            // -1 leaves the view as laid out. A positive value centers the view between the
            // parent's top and bottom, uses half that value as the bias and drops the start
            // constraint.
            if (guidelinePercent == -1)
                return;

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();

            if (guidelinePercent > 0) {
                layoutParams.verticalBias = (float) (guidelinePercent * 50 / 100);
                layoutParams.topToTop = 0;
                layoutParams.bottomToBottom = 0;
                layoutParams.startToStart = -1;
            } else {
                layoutParams.verticalBias = 0;

                // Otherwise text modes 1 and 2 pin the view to the parent's top, and every other
                // mode pins it to the bottom.
                if (textMode == 1 || textMode == 2) {
                    layoutParams.bottomToBottom = -1;
                    layoutParams.topToTop = 0;
                } else {
                    layoutParams.bottomToBottom = 0;
                    layoutParams.topToTop = -1;
                }
            }
            view.setLayoutParams(layoutParams);
        }

    }

    public static class MessageStatusTextView {

        public static void updateViewPosition(TextView view, double resultAvailable, double percent, int frameGuidePercent, int doOrRightImageOrLeft) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            if (percent > 0) {
                layoutParams.verticalBias = (float) (percent * 50 / 100);
                layoutParams.startToStart = -1;
                layoutParams.topToTop = 0;
                layoutParams.bottomToBottom = 0;
            } else {
                layoutParams.verticalBias = 0;
                layoutParams.topToTop = -1;
                // Without a positive percent the top constraint is dropped. If no result is
                // available, the bottom is dropped too, and when frameGuidePercent is 0 the start
                // is tied to the view id doOrRightImageOrLeft.
                if (resultAvailable > 0) {
                    layoutParams.startToStart = -1;
                } else {
                    layoutParams.bottomToBottom = -1;

                    if (frameGuidePercent == 0) {
                        layoutParams.startToStart = doOrRightImageOrLeft;
                    }
                }
            }
            view.setLayoutParams(layoutParams);
        }
    }
}
