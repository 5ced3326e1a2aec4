// Stand-in for the document-reader SDK: a view's size as if held in portrait.
package com.ralnevio.documentreader.api.internal.utils.orientation;

import android.view.View;

public final class ViewExt {
    private ViewExt() {
    }

    public static int getPortraitWidth(View view) {
        return Math.min(view.getWidth(), view.getHeight());
    }

    public static int getPortraitHeight(View view) {
        return Math.max(view.getWidth(), view.getHeight());
    }
}
