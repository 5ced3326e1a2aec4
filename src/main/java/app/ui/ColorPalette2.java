/*
 * Defines the app's colors as packed long values and exposes each through a static getter;
 * AppTheme2 reads several of them to build its palette. Each value starts as a 32-bit literal that
 * is masked with 4294967295L, shifted left by 32 into the upper half of a long, wrapped by
 * Bits.unsigned, and converted by ColorTokensHolder.fromBits. The static blocks and field
 * initializers run once, in source order, when the class is first used, so every getter returns a
 * value fixed at that point.
 */
package app.ui;

public final class ColorPalette2 {
    // Colors computed but not kept
    static {
        ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4291869951L) & 4294967295L) << 32));
        ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4291609308L) & 4294967295L) << 32));
        ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4293900488L) & 4294967295L) << 32));
        ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4284895396L) & 4294967295L) << 32));
        ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4284636017L) & 4294967295L) << 32));
        ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4286403168L) & 4294967295L) << 32));
    }

    /**
     * Masking a literal below 2^32 with 4294967295L leaves it unchanged, and the shift moves it
     * into bits 32 to 63, leaving the low 32 bits zero.
     */
    private static final long primaryColor = ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4279391662L) & 4294967295L) << 32));
    private static final long onPrimaryColor = ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4292075505L) & 4294967295L) << 32));
    private static final long secondaryColor = ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4278853955L) & 4294967295L) << 32));
    /**
     * Built from the same literal as secondaryColor, so both fields go through identical calls.
     */
    private static final long onSecondaryColor = ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4278853955L) & 4294967295L) << 32));
    private static final long errorColor = ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4294966270L) & 4294967295L) << 32));
    private static final long surfaceColor = ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4292799998L) & 4294967295L) << 32));
    private static final long backgroundColor = ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4294046453L) & 4294967295L) << 32));
    private static final long outlineColor = ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4293190886L) & 4294967295L) << 32));

    // Colors computed but not kept
    static {
        ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4289875968L) & 4294967295L) << 32));
        ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4294963161L) & 4294967295L) << 32));
    }

    /**
     * disabledColor copies primaryColor and dividerColor copies surfaceColor. Java initializes
     * static fields in source order, so these lines must stay below the fields they read.
     */
    private static final long disabledColor = primaryColor;
    private static final long dividerColor = surfaceColor;
    /**
     * Unlike the two copies above, the text, accent and highlight colors each come from their own
     * literal.
     */
    private static final long textPrimaryColor = ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4283456095L) & 4294967295L) << 32));
    private static final long textSecondaryColor = ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4293519850L) & 4294967295L) << 32));
    private static final long accentColor = ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4280053038L) & 4294967295L) << 32));
    private static final long highlightColor = ColorTokensHolder.fromBits(Bits.unsigned(Bits.unsigned(Bits.unsigned(4285164653L) & 4294967295L) << 32));

    /**
     * Each getter returns its stored field without further computation.
     */
    public static final long getPrimaryColor() {
        return primaryColor;
    }

    public static final long getOnPrimaryColor() {
        return onPrimaryColor;
    }

    public static final long getSecondaryColor() {
        return secondaryColor;
    }

    public static final long getOnSecondaryColor() {
        return onSecondaryColor;
    }

    public static final long getErrorColor() {
        return errorColor;
    }

    public static final long getSurfaceColor() {
        return surfaceColor;
    }

    public static final long getBackgroundColor() {
        return backgroundColor;
    }

    public static final long getOutlineColor() {
        return outlineColor;
    }

    public static final long getDisabledColor() {
        return disabledColor;
    }

    public static final long getDividerColor() {
        return dividerColor;
    }

    public static final long getTextPrimaryColor() {
        return textPrimaryColor;
    }

    public static final long getTextSecondaryColor() {
        return textSecondaryColor;
    }

    public static final long getAccentColor() {
        return accentColor;
    }

    public static final long getHighlightColor() {
        return highlightColor;
    }
}
