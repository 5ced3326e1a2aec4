// Stand-in for the document-reader SDK: layout helpers for the scanner screen's views.
package com.ralnevio.documentreader.api.internal.utils;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutUtil {
    private LayoutUtil() {
    }

    /** Constrains a view of a constraint layout to all four sides of its parent. */
    public static void centerInParent(View view) {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        lp.topToTop = lp.bottomToBottom = lp.startToStart = lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        view.setLayoutParams(lp);
    }
}
