/*
 * Defines the app's fixed color constants and one ColorPalette built from them when the class
 * loads. Each color starts as a 32-bit constant. The constant is masked to its low 32 bits,
 * shifted into the high half of a long, and passed through UnsignedLongs.of and ColorLongs.of. The
 * resulting longs are exposed through static getters. The static block then builds the palette
 * through PaletteFactory.create, and AppThemeKt reads that palette as its fallback.
 */
package app.ui;

public final class AppColors2 {
    private static final ColorPalette palette;
    /**
     * Trace of the packing: the 0xffffffffL mask keeps the whole 32-bit constant, then << 32 moves
     * its bits into the upper half and leaves zeros in the lower 32 bits before the wrapper calls
     * run.
     */
    private static final long primary = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4278211717L) & 0xffffffffL) << 32));
    private static final long white = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4294967295L) & 0xffffffffL) << 32));
    private static final long accent = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4288453788L) & 0xffffffffL) << 32));
    private static final long surface = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4281545523L) & 0xffffffffL) << 32));
    private static final long onPrimary = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4288273151L) & 0xffffffffL) << 32));
    /**
     * Copies primary's value during class initialisation, so getPrimary and getPrimaryFixedDim
     * return the same long.
     */
    private static final long primaryFixedDim = primary;

    static {
        // The static block runs after the field initialisers declared above it, so primary and
        // onPrimary already hold their packed values when they are passed to
        // PaletteFactory.create.
        long primaryVariant = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4278231807L) & 0xffffffffL) << 32));
        long black = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4278190080L) & 0xffffffffL) << 32));
        long primaryContainer = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4278217177L) & 0xffffffffL) << 32));
        long onPrimaryContainer = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4284769380L) & 0xffffffffL) << 32));
        long secondary = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4288453788L) & 0xffffffffL) << 32));
        long secondaryVariant = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4292467161L) & 0xffffffffL) << 32));
        long onSecondary = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4294243572L) & 0xffffffffL) << 32));
        long surfaceVariant = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4281637083L) & 0xffffffffL) << 32));
        long purple = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4283705221L) & 0xffffffffL) << 32));
        long magenta = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4292280448L) & 0xffffffffL) << 32));
        long orange = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4294279711L) & 0xffffffffL) << 32));
        long onSurfaceVariant = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4285361502L) & 0xffffffffL) << 32));
        long surfaceDim = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4291422673L) & 0xffffffffL) << 32));
        long surfaceBright = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4293436839L) & 0xffffffffL) << 32));
        long surfaceContainerLowest = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4294624934L) & 0xffffffffL) << 32));
        long inversePrimary = ColorLongs.of(UnsignedLongs.of(UnsignedLongs.of(UnsignedLongs.of(4278211717L) & 0xffffffffL) << 32));
        ColorLongs.Companion companion = ColorLongs.companion;
        // surfaceContainerLow comes from the companion's baseColor rather than from a packed
        // constant, and it fills two slots of the palette.
        long surfaceContainerLow = ColorLongs.Companion.baseColor();
        ColorLongs.Companion companion2 = ColorLongs.companion;
        ColorLongs.Companion.baseColor();
        // Only primary, primaryContainer, surfaceVariant, surfaceContainerLow (twice) and
        // onPrimary are supplied as colors. Every other long slot before the last three arguments
        // is passed 0L.
        palette = PaletteFactory.create(primary,
                0L,
                0L,
                0L,
                0L,
                primaryContainer,
                0L,
                surfaceVariant,
                0L,
                0L,
                0L,
                0L,
                0L,
                surfaceContainerLow,
                0L,
                surfaceContainerLow,
                0L,
                onPrimary,
                0L, 0L, 0L, 0L, 0L, 0L,
                0L, 0L, 0L, 0L, 0L, 0L,
                0L, 0L, 0L, 0L, 0L, 0L,
                -172194,
                15,
                null);
    }

    public static final long getPrimary() {
        return primary;
    }

    public static final long getAccent() {
        return accent;
    }

    public static final long getSurface() {
        return surface;
    }

    public static final long getWhite() {
        return white;
    }

    public static final long getOnPrimary() {
        return onPrimary;
    }

    public static final long getPrimaryFixedDim() {
        return primaryFixedDim;
    }

    /**
     * Returns the same instance on every call, because it is created once when the class
     * initialises.
     */
    public static final ColorPalette getPalette() {
        return palette;
    }
}
