/*
 * Wraps composable content in a shared palette and body text style. ThemedSurface applies a color
 * picked by the dark flag through ContentStyler.applyColor, then passes the palette, TextStyles'
 * body style and the content to ComposeButtonRenderer.render. The palette is built once by the
 * static initializer from ColorPalette2 values. $default marks which parameters to replace with
 * defaults, and $changed seeds $dirty, which selects the skip branch or the render branch. A
 * non-null scope from YF receives a lambda that calls ThemedSurface again.
 */
package app.ui;

public final class AppTheme2 {
    /**
     * Applies the app's color scheme and typography around the given content.
     */
    public static final void ThemedSurface(
            boolean darkTheme,
            boolean highContrast,
            boolean dark,
            Function2<? super Composer, ? super Integer, Unit> content,
            Composer composer,
            int $changed,
            int $default) {
        Intrinsics.i(content, "");
        Composer $composer = composer.dU(-310396205);
        int $dirty = $changed;

        // Parameter defaults with dirty flag handling
        if (($default & 4) != 0) {
            // $dirty starts as $changed. A defaulted dark sets bits 7 and 8 (0x180); otherwise, if
            // the caller left bits 7 to 9 (mask 896) empty, bd's result picks 256 (bit 8) or 128
            // (bit 7).
            $dirty |= 0x180;
        } else if (($changed & 896) == 0) {
            $dirty |= $composer.bd(dark) ? 256 : 128;
        }

        // Content follows the same scheme three bits higher: 3072 when defaulted, else 2048 or
        // 1024 from aj, only when bits 10 to 12 are empty.
        if (($default & 8) != 0) {
            $dirty |= 3072;
        } else if (($changed & 7168) == 0) {
            $dirty |= $composer.aj(content) ? 2048 : 1024;
        }

        // Skip if nothing to do
        if (($dirty & 5761) == 1152 && $composer.YN()) {
            // Reached only when $dirty & 5761 (bits 0, 7, 9, 10 and 12) equals 1152 (bits 7 and
            // 10) and YN returns true. Example: with no defaults, $changed 0, and bd and aj both
            // false, $dirty is 128 | 1024 = 1152, a match. With aj true, $dirty is 2176, the
            // masked value is 128, and the render branch runs.
            $composer.YM();
        } else {
            $composer.YS();

            // Handle parameter defaults
            if (($changed & 1) != 0 && !$composer.YP()) {
                $composer.YM();
                // On this path the only default flag acted on is darkTheme's, and only by clearing
                // bits 1 to 3 of $dirty (-15); no parameter value is replaced.
                if (($default & 1) != 0) {
                    $dirty &= -15;
                }
            } else {
                if (($default & 1) != 0) {
                    // On this path a defaulted darkTheme comes from ThemeHelper.isDarkTheme, and a
                    // defaulted highContrast or dark becomes false.
                    darkTheme = ThemeHelper.isDarkTheme($composer);
                    $dirty &= -15;
                }
                if (($default & 2) != 0) {
                    highContrast = false;
                }
                if (($default & 4) != 0) {
                    dark = false;
                }
            }

            $composer.YA();

            // Apply the color picked by the dark flag
            ColorPalette palette = appTypography;
            long statusBarColor = dark ? palette.getDarkColor() : palette.getLightColor();
            ContentStyler.applyColor(statusBarColor, $composer, 0);

            // Wrap the content in the color scheme and typography
            ComponentStyle surfaceStyle = TextStyles.getBodyTextStyle();
            // & binds tighter than |, so only content's bits 10 to 12 survive from $dirty, plus
            // fixed bits 1, 2, 7 and 8 (390); for example, $dirty 2176 gives 2048 | 390 = 2438.
            int surfaceFlags = $dirty & 7168 | 390;
            ComposeButtonRenderer.render(palette, null, surfaceStyle, content, $composer, surfaceFlags, 2);
        }

        // End restart group
        ScopeUpdateScope scope = $composer.YF();
        if (scope != null) {
            // Captures the resolved argument values together with the original $changed and
            // $default, so a later call reapplies the same defaults.
            final class ThemedSurfaceContent extends Lambda implements Function2 {
                private boolean darkTheme;
                private boolean highContrast;
                private boolean dark;
                private Function2<Composer, Integer, Unit> content;
                private int changedValue;
                private int defaultMaskValue;

                ThemedSurfaceContent(boolean darkTheme, boolean highContrast, boolean dark, Function2<? super Composer, ? super Integer, Unit> content, int changed, int defaultMask) {
                    super(2);
                    this.darkTheme = darkTheme;
                    this.highContrast = highContrast;
                    this.dark = dark;
                    this.content = (Function2<Composer, Integer, Unit>) content;
                    this.changedValue = changed;
                    this.defaultMaskValue = defaultMask;
                }

                @Override
                public final Object invoke(Object p0, Object p1) {
                    Composer it = (Composer) p0;
                    Number p1ValueChanged = (Number) p1;
                    boolean p0ValueDarkTheme = this.darkTheme;
                    boolean p0ValueHighContrast = this.highContrast;
                    boolean p0ValueDark = this.dark;
                    Function2<Composer, Integer, Unit> p0ValueContent = this.content;
                    // Sets bit 0, then in each 3-bit group makes the middle bit middle|top and the
                    // top bit middle&top, while bits 0, 3, 6 and so on pass through. Example:
                    // $changed 256 becomes 257, with highBits 256 and lowBits 0, so the result is
                    // 1 | 128 = 129.
                    int updatedChanged = this.changedValue | 1;
                    int lowBits = 0x12492492 & updatedChanged;
                    int highBits = 0x24924924 & updatedChanged;
                    AppTheme2.ThemedSurface(p0ValueDarkTheme, p0ValueHighContrast, p0ValueDark, p0ValueContent, it, updatedChanged & 0xc9249249 | (highBits >> 1 | lowBits) | lowBits << 1 & highBits, this.defaultMaskValue);
                    return Unit.INSTANCE;
                }
            }

            scope.c((Function2) new ThemedSurfaceContent(darkTheme, highContrast, dark, content, $changed, $default));
        }
    }

    private static final ColorPalette appTypography;

    static {
        ColorSchemeBuilder.buildBasic(ColorPalette2.getPrimaryColor(), ColorPalette2.getOnPrimaryColor(), 0L, 0L, 0L, 0L, -34, 15, null);
        long primary = ColorPalette2.getPrimaryColor();
        long onPrimary = ColorPalette2.getOnPrimaryColor();
        long secondary = ColorPalette2.getSecondaryColor();
        long background = ColorPalette2.getBackgroundColor();
        long onSecondary = ColorPalette2.getOnSecondaryColor();
        long surface = ColorPalette2.getSurfaceColor();
        // Takes primary, onPrimary, secondary, background, onSecondary, error and surface from
        // ColorPalette2 and passes 0L in the other long positions.
        appTypography = ColorSchemeBuilder.build(primary, 0L, 0L, 0L, 0L, onPrimary, 0L, 0L, 0L, secondary, 0L, 0L, 0L, background, 0L, onSecondary, ColorPalette2.getErrorColor(), surface, 0L, 0L, 0L, 0L, 0L, 0L,
                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, -238114, 15, null);
    }
}
