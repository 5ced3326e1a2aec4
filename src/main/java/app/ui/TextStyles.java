/*
 * Builds one ComponentStyle at class load and exposes it through getBodyTextStyle; AppTheme2
 * passes it to the surface renderer.
 */
package app.ui;

public final class TextStyles {
    /**
     * 16.0f, -0.02f and 22.0f are each packed by taking the float's raw bits in the low 32 bits
     * and OR-ing in 4294967296L (bit 32) before ColorValues.fromPacked.
     */
    private static final ComponentStyle bodyTextStyle = new ComponentStyle(null, null, null, null, null, null, null, null, null, new TextStyle(0L, ColorValues.fromPacked(Float.floatToIntBits(16.0f) & 4294967295L | 4294967296L), FontWeight.c.aEF(), null, null, FontFamily.d.aDZ(), null, ColorValues.fromPacked(Float.floatToIntBits(-0.02f) & 4294967295L | 4294967296L), null, null, null, 0L, null, null, null, 0, 0, ColorValues.fromPacked(Float.floatToIntBits(22.0f) & 4294967295L | 4294967296L), null, null, null, 0, 0, null, 16645977, null), null, null, null, null, null, 32255, null);

    public static final ComponentStyle getBodyTextStyle() {
        return bodyTextStyle;
    }
}
