/*
 * Supplies the text styles used by the themed UI. A static ComponentStyle is built when the class
 * loads; its one non-null text style has size 16 and the generic font family, and AppTheme hands
 * it to the renderer. Each method builds a fresh TextStyle inside its own replaceable composer
 * group. Body and caption use the system family. Title, header, subheader and button take their
 * font from AppHolder.config and their color from ColorResolver for the matching ColorRole.
 */
package app.ui;

public final class HeaderStyles {
    private static final ComponentStyle defaultStyle;

    public static final ComponentStyle getDefaultStyle() {
        return defaultStyle;
    }

    static {
        ColorSpec genericFamily = TypefaceFamily.Companion.genericFamily();
        TypefaceWeight.Companion companion = TypefaceWeight.Companion;
        // Sizes are packed by placing the raw float bits in the low 32 bits and setting bit 32,
        // then passing the long to ColorValues.pack. Every size and line height below uses the
        // same encoding.
        ComponentStyle style = new ComponentStyle(null, null, null, null, null, null, null, null, null, new TextStyle(0L, ColorValues.pack(Float.floatToIntBits(16.0f) & 4294967295L | 0x100000000L), companion.normal(), null, null, (TypefaceFamily) genericFamily, null, 0L, null, null, null, 0L, null,
                null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777177, null), null, null, null, null, null, 32255, null);
        defaultStyle = style;
    }

    /**
     * Checks.notNull throws on a null componentStyle. The start and end group calls bracket the
     * construction with a fixed key, so they must stay paired.
     */
    public static final TextStyle bodyStyle(ComponentStyle componentStyle, Composer composer) {
        Checks.notNull(componentStyle, "");
        composer.startReplaceableGroup(395590539);
        // Size 14 with line height 20 and normal weight, with 0L as the color argument.
        TextStyle textStyle = new TextStyle(0L, ColorValues.pack(4294967295L & Float.floatToIntBits(14.0f) | 0x100000000L), TypefaceWeight.Companion.normal(), null, null, (TypefaceFamily) TypefaceFamily.Companion.systemFamily(), null, 0L, null, null, null, 0L, null, null, null, 0, 0, ColorValues.pack(Float.floatToIntBits(20.0f) & 4294967295L | 0x100000000L), null, null, null, 0, 0, null, 16646105, null);
        composer.endReplaceableGroup();
        return textStyle;
    }

    public static final TextStyle captionStyle(ComponentStyle componentStyle, Composer composer) {
        Checks.notNull(componentStyle, "");
        composer.startReplaceableGroup(-294506525);
        // Size 12 with line height 16; otherwise the same as bodyStyle.
        TextStyle textStyle = new TextStyle(0L, ColorValues.pack(4294967295L & Float.floatToIntBits(12.0f) | 0x100000000L), TypefaceWeight.Companion.normal(), null, null, (TypefaceFamily) TypefaceFamily.Companion.systemFamily(), null, 0L, null, null, null, 0L, null, null, null, 0, 0, ColorValues.pack(Float.floatToIntBits(16.0f) & 4294967295L | 0x100000000L), null, null, null, 0, 0, null, 16646105, null);
        composer.endReplaceableGroup();
        return textStyle;
    }

    public static final TextStyle titleStyle(ComponentStyle componentStyle, Composer composer) {
        Checks.notNull(componentStyle, "");
        composer.startReplaceableGroup(-1839861935);
        // AppHolder.config must be set before this runs; when it is null,
        // Checks.throwUninitialized is called. The title uses primaryFont, medium weight, and 16
        // for both size and line height.
        AppConfig config = AppHolder.config;
        if (config == null) {
            Checks.throwUninitialized("");
            config = null;
        }
        TextStyle textStyle = new TextStyle(ColorResolver.colorOf(ColorRole.Title), ColorValues.pack(Float.floatToIntBits(16.0f) & 4294967295L | 0x100000000L), TypefaceWeight.Companion.medium(), null, null, config.fonts.primaryFont, null, 0L, null, null, null, 0L, null, null, null, 0, 0, ColorValues.pack(Float.floatToIntBits(16.0f) & 4294967295L | 0x100000000L), null, null, null, 0, 0, null, 16646104, null);
        composer.endReplaceableGroup();
        return textStyle;
    }

    public static final TextStyle headerStyle(ComponentStyle componentStyle, Composer composer) {
        Checks.notNull(componentStyle, "");
        composer.startReplaceableGroup(1713757515);
        AppConfig config = AppHolder.config;
        if (config == null) {
            Checks.throwUninitialized("");
            config = null;
        }
        // The largest style: size 24, line height 28, bold, using primaryFont.
        TextStyle textStyle = new TextStyle(ColorResolver.colorOf(ColorRole.Header), ColorValues.pack(Float.floatToIntBits(24.0f) & 4294967295L | 0x100000000L), TypefaceWeight.Companion.bold(), null, null, config.fonts.primaryFont, null, 0L, null, null, null, 0L, null, null, null, 0, 0, ColorValues.pack(Float.floatToIntBits(28.0f) & 4294967295L | 0x100000000L), null, null, null, 0, 0, null, 16646104, null);
        composer.endReplaceableGroup();
        return textStyle;
    }

    public static final TextStyle subHeaderStyle(ComponentStyle componentStyle, Composer composer) {
        Checks.notNull(componentStyle, "");
        composer.startReplaceableGroup(-340164549);
        AppConfig config = AppHolder.config;
        if (config == null) {
            Checks.throwUninitialized("");
            config = null;
        }
        // Size and line height 18, normal weight, using accentFont.
        TextStyle textStyle = new TextStyle(ColorResolver.colorOf(ColorRole.SubHeader), ColorValues.pack(Float.floatToIntBits(18.0f) & 4294967295L | 0x100000000L), TypefaceWeight.Companion.normal(), null, null, config.fonts.accentFont, null, 0L, null, null, null, 0L, null, null, null, 0, 0, ColorValues.pack(Float.floatToIntBits(18.0f) & 4294967295L | 0x100000000L), null, null, null, 0, 0, null, 16646104, null);
        composer.endReplaceableGroup();
        return textStyle;
    }

    public static final TextStyle buttonStyle(ComponentStyle componentStyle, Composer composer) {
        Checks.notNull(componentStyle, "");
        composer.startReplaceableGroup(2056961579);
        AppConfig config = AppHolder.config;
        if (config == null) {
            Checks.throwUninitialized("");
            config = null;
        }
        // Size and line height 16, bold, using accentFont, and colored for ColorRole.Button.
        TextStyle textStyle = new TextStyle(ColorResolver.colorOf(ColorRole.Button), ColorValues.pack(Float.floatToIntBits(16.0f) & 4294967295L | 0x100000000L), TypefaceWeight.Companion.bold(), null, null, config.fonts.accentFont, null, 0L, null, null, null, 0L, null, null, null, 0, 0, ColorValues.pack(Float.floatToIntBits(16.0f) & 4294967295L | 0x100000000L), null, null, null, 0, 0, null, 16646104, null);
        composer.endReplaceableGroup();
        return textStyle;
    }
}
