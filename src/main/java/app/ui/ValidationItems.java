/*
 * Builds two Compose font families once, at class load, and exposes them through static getters.
 * Each family is a FontListFontFamily over a fixed list of resource fonts, and each font is paired
 * with a weight and a style. Text drawn with a family is matched against those faces by the
 * requested weight and style.
 */
package app.ui;

import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontListFontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;
import java.util.List;

public final class ValidationItems {
    private static final FontFamily primaryItems;
    private static final FontFamily secondaryItems;

    /**
     * Both getters return the same instances on every call; the static block below builds them.
     */
    public static final FontFamily getPrimaryItems() {
        return primaryItems;
    }

    public static final FontFamily getSecondaryItems() {
        return secondaryItems;
    }

    static {
        FontWeight.Companion weightCompanion = FontWeight.Companion;
        FontWeight weight = FontWeight.Companion.getLight();
        FontWeight.Companion weightCompanion2 = FontWeight.Companion;
        FontWeight weight2 = FontWeight.Companion.getLight();
        FontStyle.Companion styleCompanion = FontStyle.Companion;

        // The primary family has four faces: light normal, light italic, normal and bold. It has
        // no medium face.
        Font[] fonts = {FontResources.font(2131296263, weight, FontResources.NORMAL), FontResources.font(2131296264, weight2, FontResources.ITALIC), FontResources.font(2131296265, FontWeight.Companion.getNormal(), FontResources.NORMAL), FontResources.font(2131296258, FontWeight.Companion.getBold(), FontResources.NORMAL)};
        Intrinsics.checkNotNullParameter(fonts, "");
        // Arrays.asList gives a fixed-size list view over the array, and that list is what
        // FontListFontFamily receives.
        List asList = Arrays.asList(fonts);
        Intrinsics.checkNotNullExpressionValue(asList, "");
        primaryItems = new FontListFontFamily(asList);

        FontWeight.Companion weightCompanion3 = FontWeight.Companion;
        FontWeight weight3 = FontWeight.Companion.getLight();
        FontWeight.Companion weightCompanion4 = FontWeight.Companion;
        FontWeight weight4 = FontWeight.Companion.getLight();
        FontStyle.Companion styleCompanion2 = FontStyle.Companion;

        FontWeight.Companion weightCompanion5 = FontWeight.Companion;
        FontWeight weight5 = FontWeight.Companion.getMedium();
        FontWeight.Companion weightCompanion6 = FontWeight.Companion;
        FontWeight weight6 = FontWeight.Companion.getMedium();
        FontStyle.Companion styleCompanion3 = FontStyle.Companion;

        // The secondary family has six faces: light normal, light italic, normal, medium normal,
        // medium italic and bold. Unlike the primary family, it includes medium weight.
        Font[] fonts2 = {FontResources.font(2131296271, weight3, FontResources.NORMAL), FontResources.font(2131296272, weight4, FontResources.ITALIC), FontResources.font(2131296275, FontWeight.Companion.getNormal(), FontResources.NORMAL), FontResources.font(2131296273, weight5, FontResources.NORMAL), FontResources.font(2131296274, weight6, FontResources.ITALIC), FontResources.font(2131296268, FontWeight.Companion.getBold(), FontResources.NORMAL)};
        Intrinsics.checkNotNullParameter(fonts2, "");
        List asList2 = Arrays.asList(fonts2);
        Intrinsics.checkNotNullExpressionValue(asList2, "");
        secondaryItems = new FontListFontFamily(asList2);
    }
}
