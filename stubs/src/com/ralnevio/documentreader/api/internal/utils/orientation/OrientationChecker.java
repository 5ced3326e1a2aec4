// Stand-in for the document-reader SDK: whether the device is held in portrait.
package com.ralnevio.documentreader.api.internal.utils.orientation;

import android.content.Context;
import android.content.res.Configuration;

public final class OrientationChecker {
    private OrientationChecker() {
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
