/*
 * Holds one PaddingStyle, built when the class loads from rounded corners of sizes 4, 4 and 0.
 * AppTheme passes it to the renderer.
 */
package app.ui;

public final class TypographyPadding {
    private static final PaddingStyle defaultPadding = new PaddingStyle(null, (DpValue) DpShapes.roundedCorner(DpUnits.of(4.0f)), (DpValue) DpShapes.roundedCorner(DpUnits.of(4.0f)), (DpValue) DpShapes.roundedCorner(DpUnits.of(0.0f)), null, 17, null);

    public static final PaddingStyle getDefaultPadding() {
        return defaultPadding;
    }
}
