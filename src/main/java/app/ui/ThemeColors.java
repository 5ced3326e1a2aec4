/*
 * Holds six app colors as packed long values, computed once in the static initializer and read
 * through static getters.
 */
package app.ui;

public final class ThemeColors {
    private static final long colorAccent;
    private static final long colorDisabled;
    private static final long colorOk;
    private static final long colorPrimary;
    private static final long colorSuccess;
    private static final long colorWarning;

    /**
     * The getters return the values fixed by the static block; nothing reassigns them afterwards.
     */
    public static final long getColorPrimary() {
        return colorPrimary;
    }

    public static final long getColorAccent() {
        return colorAccent;
    }

    public static final long getColorOk() {
        return colorOk;
    }

    public static final long getColorWarning() {
        return colorWarning;
    }

    public static final long getColorSuccess() {
        return colorSuccess;
    }

    public static final long getColorDisabled() {
        return colorDisabled;
    }

    // each color packs an ARGB int into the upper 32 bits
    static {
        Color.aU(ULong.aU(ULong.aU(ULong.aU(4278590262L) & 4294967295L) << 32));
        // colorPrimary is not built from a literal; it is taken from AppColors2.getAccent().
        colorPrimary = AppColors2.getAccent();
        AppColors2.getAccent();
        Color.aU(ULong.aU(ULong.aU(ULong.aU(4283704964L) & 4294967295L) << 32));
        // colorAccent, colorOk, colorWarning, colorSuccess and colorDisabled each take the result
        // of the same mask, shift and Color.aU chain, applied to their own literal.
        long aU2 = Color.aU(ULong.aU(ULong.aU(ULong.aU(4291690496L) & 4294967295L) << 32));
        colorAccent = aU2;
        colorOk = Color.aU(ULong.aU(ULong.aU(ULong.aU(4278224228L) & 4294967295L) << 32));
        colorWarning = Color.aU(ULong.aU(ULong.aU(ULong.aU(4294243572L) & 4294967295L) << 32));
        colorSuccess = Color.aU(ULong.aU(ULong.aU(ULong.aU(4291019715L) & 4294967295L) << 32));
        colorDisabled = Color.aU(ULong.aU(ULong.aU(ULong.aU(2566914048L) & 4294967295L) << 32));
        Color.aU(ULong.aU(ULong.aU(570425344L) << 32));
        Color.aU(ULong.aU(ULong.aU(ULong.aU(4288273151L) & 4294967295L) << 32));
        Color.aU(ULong.aU(ULong.aU(ULong.aU(4278231807L) & 4294967295L) << 32));
    }
}
