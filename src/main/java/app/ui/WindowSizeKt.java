/*
 * Takes screenWidthDp from the Configuration composer.b returns and returns true only when alo.s
 * of it and 600.0F, both through alo.an, is positive.
 */
package app.ui;

import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public final class WindowSizeKt {
    public static final boolean isTabletWidth(RY composer) {
        boolean z;
        composer.dT(1492121686);
        float threshold = alo.an(600.0F);
        if (alo.s(alo.an(((Configuration) composer.b((Si) AndroidCompositionLocals_androidKt.awA())).screenWidthDp), threshold) > 0) {
            z = true;
        } else {
            z = false;
        }
        composer.YG();
        return z;
    }
}
