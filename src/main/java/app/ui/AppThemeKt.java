/*
 * Wraps composable content in the app theme. AppTheme resolves omitted arguments and uses
 * AppColors2's palette when the palette is null. It then passes the palette, the default padding
 * and the header style to ComposeButtonRenderer.render. When it ends its restart group, it
 * registers a ContentInvoker that calls AppTheme again with the captured arguments.
 */
package app.ui;

public final class AppThemeKt {
    private static final ColorPalette defaultPalette = AppColors2.getPalette();

    public static final void AppTheme(boolean expandable, ColorPalette palette, Function2<? super Composer, ? super Integer, Unit> content, Composer composer, int changed, int changed1) {
        Checks.notNull(content, "");
        Composer groupComposer = composer.startRestartGroup(-1590030035);
        int changed2;
        // Each argument owns a 3-bit slot of changed, with masks 14, 112 and 896. An empty slot
        // becomes 4, 32 or 256 when the argument differs. Otherwise it becomes 2, 16 or 128, which
        // includes the case where changed1 marks the argument as defaulted.
        if ((changed & 14) == 0) {
            int changed3;
            if ((changed1 & 1) == 0 && groupComposer.changed(expandable)) {
                changed3 = 4;
            } else {
                changed3 = 2;
            }
            changed2 = changed3 | changed;
        } else {
            changed2 = changed;
        }
        if ((changed & 112) == 0) {
            changed2 |= (changed1 & 2) == 0 && groupComposer.changed(palette) ? 32 : 16;
        }
        if ((changed1 & 4) != 0) {
            changed2 |= 384;
        } else if ((changed & 896) == 0) {
            changed2 |= groupComposer.changedInstance(content) ? 256 : 128;
        }
        // The mask 731 selects the low two bits of all three slots, and 146 is 2|16|128. The body
        // is therefore skipped only when every argument compared as unchanged and the composer
        // allows skipping.
        if ((changed2 & 731) == 146 && groupComposer.getSkipping()) {
            groupComposer.skipToGroupEnd();
        } else {
            groupComposer.startDefaults();
            if ((changed & 1) == 0 || groupComposer.getDefaultsInvalid()) {
                if ((changed1 & 1) != 0) {
                    expandable = ThemeHelper.isDarkTheme(groupComposer);
                    // The values -15 and -113 clear the first and second slots once a default has
                    // replaced the argument.
                    changed2 &= -15;
                }
                if ((changed1 & 2) != 0) {
                    palette = AppHolder.getPrimaryStyle();
                    changed2 &= -113;
                }
            } else {
                groupComposer.skipToGroupEnd();
                if ((changed1 & 1) != 0) {
                    changed2 &= -15;
                }
                if ((changed1 & 2) != 0) {
                    changed2 &= -113;
                }
            }
            groupComposer.endDefaults();
            ColorPalette colorPalette = palette == null ? defaultPalette : palette;
            // The content slot (mask 896) is shifted three bits into render's fourth slot (mask
            // 7168), while 432 supplies fixed codes for the padding and style slots.
            ComposeButtonRenderer.render(colorPalette, TypographyPadding.getDefaultPadding(), HeaderStyles.getDefaultStyle(), content, groupComposer, (changed2 << 3) & 7168 | 432, 0);
        }
        ScopeUpdateScope scopeUpdateScope = groupComposer.endRestartGroup();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.updateScope((Function2) new ContentInvoker(expandable, palette, content, changed, changed1));
        }
    }

    static final class ContentInvoker extends Lambda implements Function2<Composer, Integer, Unit> {
        private Function2<? super Composer, ? super Integer, Unit> content;
        private ColorPalette color;
        private boolean enabled;
        private int changedFlags;
        private int defaultFlags;

        @Override
        public Unit invoke(Composer composer, Integer num) {
            // Marks the captured changed flags as forced and re-encodes them for the recomposition call
            int flags = this.changedFlags | 1;
            int lowBits = 0x12492492 & flags;
            int highBits = 0x24924924 & flags;
            // Worked example: captured flags of 18 give flags 19, lowBits 18 and highBits 0.
            // AppTheme then receives 19, so the unchanged codes in both slots survive.
            AppThemeKt.AppTheme(this.enabled, this.color, this.content, composer, flags & 0xc9249249 | (highBits >> 1 | lowBits) | lowBits << 1 & highBits, this.defaultFlags);
            return Unit.INSTANCE;
        }

        ContentInvoker(boolean enabled, ColorPalette color, Function2<? super Composer, ? super Integer, Unit> content, int changedFlags, int defaultFlags) {
            super(2);
            this.enabled = enabled;
            this.color = color;
            this.content = content;
            this.changedFlags = changedFlags;
            this.defaultFlags = defaultFlags;
        }
    }
}
