package app.ui;

import java.util.Arrays;
import java.util.List;

/**
 * Two font families, built once when the class loads and shared by every caller.
 */
public final class ValidationItems {
    private static final FontFamily primaryItems;
    private static final FontFamily secondaryItems;

    public static final FontFamily getPrimaryItems() {
        return primaryItems;
    }

    public static final FontFamily getSecondaryItems() {
        return secondaryItems;
    }

    static {
        FontWeight.Companion weightCompanion = FontWeight.Companion;
        FontWeight weight = FontWeight.Companion.aEJ();
        FontWeight.Companion weightCompanion2 = FontWeight.Companion;
        FontWeight weight2 = FontWeight.Companion.aEJ();
        FontStyle.Companion styleCompanion = FontStyle.Companion;

        // This family has four faces; the secondary family has six.
        Font[] fonts = {FontResources.a(2131296263, weight, 0, 0, 12), FontResources.a(2131296264, weight2, FontStyle.Companion.aEn(), 0, 8), FontResources.a(2131296265, FontWeight.Companion.aEF(), 0, 0, 12), FontResources.a(2131296258, FontWeight.Companion.aEH(), 0, 0, 12)};
        Intrinsics.i(fonts, "");
        // Arrays.asList gives a fixed-size list backed by the array.
        List asList = Arrays.asList(fonts);
        Intrinsics.g(asList, "");
        primaryItems = new FontListFontFamily(asList);

        FontWeight.Companion weightCompanion3 = FontWeight.Companion;
        FontWeight weight3 = FontWeight.Companion.aEJ();
        FontWeight.Companion weightCompanion4 = FontWeight.Companion;
        FontWeight weight4 = FontWeight.Companion.aEJ();
        FontStyle.Companion styleCompanion2 = FontStyle.Companion;

        FontWeight.Companion weightCompanion5 = FontWeight.Companion;
        FontWeight weight5 = FontWeight.Companion.aEG();
        FontWeight.Companion weightCompanion6 = FontWeight.Companion;
        FontWeight weight6 = FontWeight.Companion.aEG();
        FontStyle.Companion styleCompanion3 = FontStyle.Companion;

        // The entries that add the style argument end in 8 instead of 12; keep that pairing when
        // editing entries.
        Font[] fonts2 = {FontResources.a(2131296271, weight3, 0, 0, 12), FontResources.a(2131296272, weight4, FontStyle.Companion.aEn(), 0, 8), FontResources.a(2131296275, FontWeight.Companion.aEF(), 0, 0, 12), FontResources.a(2131296273, weight5, 0, 0, 12), FontResources.a(2131296274, weight6, FontStyle.Companion.aEn(), 0, 8), FontResources.a(2131296268, FontWeight.Companion.aEH(), 0, 0, 12)};
        Intrinsics.i(fonts2, "");
        List asList2 = Arrays.asList(fonts2);
        Intrinsics.g(asList2, "");
        secondaryItems = new FontListFontFamily(asList2);
    }
}
