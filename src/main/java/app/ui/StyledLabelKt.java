/*
 * Shows a text element whose color, font size, background and line limit default to ThemeDefaults
 * values. A string from the resource context is attached to its modifier through a StringLambda.
 * StyledLabel builds one flag word for its five parameters and skips the body when all of them
 * read unchanged and the composer allows it. Otherwise it resolves defaults and calls
 * TextComposable.Text. RecomposeLabel captures the resolved values so a restart repeats the call.
 */
package app.ui;

public final class StyledLabelKt {
    /**
     * defaults bits 1, 2, 4, 8 and 16 mark modifier, color, fontSize, background and maxLines as
     * omitted. changed holds three flag bits per parameter from bit 1, and bit 0 is set on a
     * restart.
     */
    public static final void StyledLabel(Modifier modifier, long color, float fontSize, long background, int maxLines, Composer composer, int changed, int defaults) {
        Modifier resolvedModifier;
        long resolvedColor;
        float resolvedFontSize;
        long resolvedBackground;
        int resolvedMaxLines;
        int $dirty = changed;
        Composer $composer = composer.startRestartGroup(-1696850459);
        int $default = defaults & 1;
        if ($default != 0) {
            $dirty |= 6;
            resolvedModifier = modifier;
        } else if (($dirty & 14) == 0) {
            $dirty |= $composer.changed(modifier) ? 4 : 2;
            resolvedModifier = modifier;
        } else {
            resolvedModifier = modifier;
        }
        if (($dirty & 112) == 0) {
            // An omitted theme value is marked 2 here because it is resolved later, where its slot
            // is cleared to 0. Only a passed value the composer reports changed gets 4.
            $dirty |= ((defaults & 2) != 0 || !$composer.changed(color)) ? 16 : 32;
        }
        if (($dirty & 896) == 0) {
            $dirty |= ((defaults & 4) != 0 || !$composer.changed(fontSize)) ? 128 : 256;
        }
        if (($dirty & 7168) == 0) {
            $dirty |= ((defaults & 8) != 0 || !$composer.changed(background)) ? 1024 : 2048;
        }
        if (($dirty & 57344) == 0) {
            $dirty |= ((defaults & 16) != 0 || !$composer.changed(maxLines)) ? 8192 : 16384;
        }
        int dirty = $dirty;
        // 46811 keeps bit 0 plus the 2 and 8 bits of the five slots. Matching 9362, a 2 in every
        // slot with bit 0 clear, lets a skipping composer bypass the body.
        if ((46811 & dirty) != 9362 || !$composer.getSkipping()) {
            $composer.startDefaults();
            // On a restart with valid stored defaults the else branch runs and reuses the already
            // resolved values the restart lambda supplies.
            if ((changed & 1) == 0 || $composer.getDefaultsInvalid()) {
                if ($default != 0) {
                    resolvedModifier = Modifier.Companion;
                }
                if ((defaults & 2) != 0) {
                    ThemeDefaults themeDefaults = ThemeDefaults.INSTANCE;
                    int stable = ThemeDefaults.stable;
                    // Color and background are read with the composer, and fontSize and maxLines
                    // without it. Each defaulted slot is zeroed; for example, -113 clears bits 4
                    // to 6 for color.
                    resolvedColor = ThemeDefaults.color($composer);
                    dirty &= -113;
                } else {
                    resolvedColor = color;
                }
                if ((defaults & 4) != 0) {
                    ThemeDefaults themeDefaults = ThemeDefaults.INSTANCE;
                    resolvedFontSize = ThemeDefaults.fontSize();
                    dirty &= -897;
                } else {
                    resolvedFontSize = fontSize;
                }
                if ((defaults & 8) != 0) {
                    ThemeDefaults themeDefaults = ThemeDefaults.INSTANCE;
                    int stable = ThemeDefaults.stable;
                    resolvedBackground = ThemeDefaults.backgroundColor($composer);
                    dirty &= -7169;
                } else {
                    resolvedBackground = background;
                }
                if ((defaults & 16) != 0) {
                    ThemeDefaults themeDefaults = ThemeDefaults.INSTANCE;
                    resolvedMaxLines = ThemeDefaults.maxLines();
                    dirty &= -57345;
                } else {
                    resolvedMaxLines = maxLines;
                }
            } else {
                $composer.skipToGroupEnd();
                resolvedColor = color;
                if ((defaults & 2) != 0) {
                    dirty &= -113;
                }
                if ((defaults & 4) != 0) {
                    dirty &= -897;
                }
                if ((defaults & 8) != 0) {
                    dirty &= -7169;
                }
                if ((defaults & 16) != 0) {
                    dirty &= -57345;
                }
                resolvedFontSize = fontSize;
                resolvedBackground = background;
                resolvedMaxLines = maxLines;
            }
            $composer.endDefaults();
            // The text is not a parameter. It is looked up by a fixed id on every run that is not
            // skipped and reaches Text only through labelModifier.
            String text = ResourceContext.current($composer).getString(2132019603);
            StringLambda stringLambda = new StringLambda(text);
            Modifier labelModifier = ModifierComposer.compose(resolvedModifier, stringLambda);
            // 65520 keeps bits 4 to 15, dropping bit 0 and the modifier slot because labelModifier
            // replaces modifier. The other four slots line up with Text's parameters.
            TextComposable.Text(labelModifier, resolvedColor, resolvedFontSize, resolvedBackground, resolvedMaxLines, $composer, dirty & 65520, 0);
        } else {
            $composer.skipToGroupEnd();
            resolvedColor = color;
            resolvedFontSize = fontSize;
            resolvedBackground = background;
            resolvedMaxLines = maxLines;
        }
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new RecomposeLabel(resolvedModifier, resolvedColor, resolvedFontSize, resolvedBackground, resolvedMaxLines, changed, defaults));
        }
    }

    private static final class RecomposeLabel extends Lambda implements Function2 {
        private Modifier modifier;
        private long color;
        private float fontSize;
        private long background;
        private int maxLines;
        private int changed;
        private int defaults;

        RecomposeLabel(Modifier modifier, long color, float fontSize, long background, int maxLines, int changed, int defaults) {
            super(2);
            this.modifier = modifier;
            this.color = color;
            this.fontSize = fontSize;
            this.background = background;
            this.maxLines = maxLines;
            this.changed = changed;
            this.defaults = defaults;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            Composer it = (Composer) obj;
            Number number = (Number) obj2;
            Modifier modifier = this.modifier;
            long color = this.color;
            float fontSize = this.fontSize;
            long background = this.background;
            int maxLines = this.maxLines;
            // Re-derive the changed flags for the restarted call
            int changedFlags = this.changed | 1;
            // A slot at 4 becomes 2, slots at 0, 2 and 6 stay, and the forced bit 0 stays set, so
            // captured values count as unchanged.
            int low = changedFlags & 306783378;
            int high = changedFlags & 613566756;
            StyledLabelKt.StyledLabel(modifier, color, fontSize, background, maxLines, it, (changedFlags & -920350135) | ((high >> 1) | low) | ((low << 1) & high), this.defaults);
            return Unit.INSTANCE;
        }
    }
}
