/*
 * Positions the scanner's progress indicator vertically inside a ConstraintLayout by rewriting its
 * layout params.
 */
package com.ralnevio.documentreader.api.internal.helpers;

import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ProgressBarViewHelper {

    public static class ActivityIndicator {

        public static void updateViewPosition(ProgressBar view, double position, double positionWithTextOutput, int alwaysCenter) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();

            // A nonzero alwaysCenter replaces position with positionWithTextOutput before the
            // checks below.
            boolean useCenter = alwaysCenter != 0;

            if (useCenter) {
                position = positionWithTextOutput;
            }

            if (position > 0) {
                // The vertical bias is half the given value: 0.8 gives 0.4. A negative position leaves the
                // params unchanged.
                layoutParams.verticalBias = (float) (position * 50 / 100);
                layoutParams.topToTop = 0;
                layoutParams.bottomToBottom = 0;
            } else if (position == 0) {
                layoutParams.verticalBias = 0;
                layoutParams.bottomToBottom = 0;
                layoutParams.topToTop = -1;
            }
            view.setLayoutParams(layoutParams);
        }

    }

}
