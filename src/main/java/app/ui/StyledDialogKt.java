/*
 * Forwards a dialog to ComponentsKt.Dialog and tracks, for each of its 18 value parameters,
 * whether it was omitted, unchanged or changed. StyledDialog packs these states into two flag
 * words. It skips its body when every argument reads unchanged or defaulted and the composer is
 * skipping. Otherwise it fills in omitted values, attaches the description (which defaults to
 * text) to the modifier and makes the call. In both cases it then hands the composer a
 * RecomposeDialog holding the resolved arguments, so a restart re-enters StyledDialog with them.
 */
package app.ui;

public final class StyledDialogKt {
    /**
     * Bit n of defaults marks parameter n as omitted, from text at bit 0 to description at bit 17.
     * changed covers the first ten parameters and changed1 the last eight, each parameter owning
     * three flag bits from bit 1 upward (text mask 14, modifier 112, and so on). Bit 0 of changed
     * is set when RecomposeDialog restarts the call.
     */
    public static final void StyledDialog(String text, Modifier modifier, long color, long backgroundColor, Painter painter, Alignment alignment, Brush brush, long tint, Shadow shadow, Border border, long borderColor, int fontWeight, boolean singleLine, int maxLines, int minLines, Function1<? super Dp, Unit> onTextLayout, TextStyle textStyle, String description, Composer composer, int changed, int changed1, int defaults) {
        int $dirty = changed;
        Intrinsics.checkNotNullParameter(text, "");
        Composer $composer = composer.startRestartGroup(-213475660);
        // Every slot is filled the same way: an omitted argument gets 6, and a slot the caller
        // left at 0 gets 4 if the composer reports a change and 2 if not. A slot the caller
        // already filled is kept. Example: text passed, equal to last time, empty slot, so $dirty
        // gains 2.
        if ((defaults & 1) != 0) {
            $dirty |= 6;
        } else if (($dirty & 14) == 0) {
            $dirty |= $composer.changed(text) ? 4 : 2;
        }
        if ((defaults & 2) != 0) {
            $dirty |= 48;
        } else if (($dirty & 112) == 0) {
            $dirty |= $composer.changed(modifier) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            $dirty |= 384;
        } else if (($dirty & 896) == 0) {
            $dirty |= $composer.changed(color) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            $dirty |= 3072;
        } else if (($dirty & 7168) == 0) {
            $dirty |= $composer.changed(backgroundColor) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            $dirty |= 24576;
        } else if (($dirty & 57344) == 0) {
            $dirty |= $composer.changed(painter) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            $dirty |= 196608;
        } else if (($dirty & 458752) == 0) {
            $dirty |= $composer.changed(alignment) ? 131072 : 65536;
        }
        if ((defaults & 64) != 0) {
            $dirty |= 1572864;
        } else if (($dirty & 3670016) == 0) {
            $dirty |= $composer.changed(brush) ? 1048576 : 524288;
        }
        if ((defaults & 128) != 0) {
            $dirty |= 12582912;
        } else if (($dirty & 29360128) == 0) {
            $dirty |= $composer.changed(tint) ? 8388608 : 4194304;
        }
        if ((defaults & 256) != 0) {
            $dirty |= 100663296;
        } else if (($dirty & 234881024) == 0) {
            $dirty |= $composer.changed(shadow) ? 67108864 : 33554432;
        }
        if ((defaults & 512) != 0) {
            $dirty |= 805306368;
        } else if (($dirty & 1879048192) == 0) {
            $dirty |= $composer.changed(border) ? 536870912 : 268435456;
        }
        // The last eight parameters use the same scheme in a second word that restarts at bit 1,
        // so borderColor takes mask 14 and description mask 29360128.
        int $dirty2 = changed1;
        if ((defaults & 1024) != 0) {
            $dirty2 |= 6;
        } else if (($dirty2 & 14) == 0) {
            $dirty2 |= $composer.changed(borderColor) ? 4 : 2;
        }
        if ((defaults & 2048) != 0) {
            $dirty2 |= 48;
        } else if (($dirty2 & 112) == 0) {
            $dirty2 |= $composer.changed(fontWeight) ? 32 : 16;
        }
        if ((defaults & 4096) != 0) {
            $dirty2 |= 384;
        } else if (($dirty2 & 896) == 0) {
            $dirty2 |= $composer.changed(singleLine) ? 256 : 128;
        }
        if ((defaults & 8192) != 0) {
            $dirty2 |= 3072;
        } else if (($dirty2 & 7168) == 0) {
            $dirty2 |= $composer.changed(maxLines) ? 2048 : 1024;
        }
        if ((defaults & 16384) != 0) {
            $dirty2 |= 24576;
        } else if (($dirty2 & 57344) == 0) {
            $dirty2 |= $composer.changed(minLines) ? 16384 : 8192;
        }
        if ((32768 & defaults) != 0) {
            $dirty2 |= 196608;
        } else if (($dirty2 & 458752) == 0) {
            $dirty2 |= $composer.changedInstance(onTextLayout) ? 131072 : 65536;
        }
        // textStyle and description break the pattern: an omitted value is marked 2 rather than 6.
        // Its real value is only fixed in the defaults block below (read from the composer, or
        // copied from text), where this slot is cleared to 0.
        if (($dirty2 & 3670016) == 0) {
            $dirty2 |= ((65536 & defaults) != 0 || !$composer.changed(textStyle)) ? 524288 : 1048576;
        }
        if (($dirty2 & 29360128) == 0) {
            $dirty2 |= (defaults & 131072) == 0 && $composer.changed(description) ? 8388608 : 4194304;
        }
        Modifier resolvedModifier;
        Painter resolvedPainter;
        Alignment resolvedAlignment;
        Brush resolvedBrush;
        Shadow resolvedShadow;
        Border resolvedBorder;
        Function1<? super Dp, Unit> resolvedOnTextLayout;
        TextStyle resolvedTextStyle;
        String resolvedDescription;
        // Skip test: the masks keep bit 0 plus the 2 bit and the 8 bit of every slot. Matching the
        // pattern of 2 in each slot requires bit 0 clear and every slot at 2 or 6 without the 8
        // bit. Any argument flagged 4, a restart's bit 0, or a composer that is not skipping sends
        // control into the body.
        if ((1533916891 & $dirty) != 306783378 || (23967451 & $dirty2) != 4793490 || !$composer.getSkipping()) {
            $composer.startDefaults();
            // Defaults are resolved on an ordinary call or when the composer reports stored
            // defaults invalid. On a restart the else branch keeps the passed values, which
            // RecomposeDialog captured in already resolved form.
            if ((changed & 1) == 0 || $composer.getDefaultsInvalid()) {
                resolvedModifier = (defaults & 2) != 0 ? Modifier.Companion : modifier;
                if ((defaults & 4) != 0) {
                    ColorSpec.Defaults colorDefaults = ColorSpec.Companion;
                    color = ColorSpec.Defaults.getColor();
                }
                if ((defaults & 8) != 0) {
                    ColorValues.Defaults valueDefaults = ColorValues.Companion;
                    backgroundColor = ColorValues.Defaults.getValue();
                }
                resolvedOnTextLayout = null;
                resolvedPainter = (defaults & 16) != 0 ? null : painter;
                resolvedAlignment = (defaults & 32) != 0 ? null : alignment;
                resolvedBrush = (defaults & 64) != 0 ? null : brush;
                if ((defaults & 128) != 0) {
                    ColorValues.Defaults valueDefaults = ColorValues.Companion;
                    tint = ColorValues.Defaults.getValue();
                }
                resolvedShadow = (defaults & 256) != 0 ? null : shadow;
                resolvedBorder = (defaults & 512) != 0 ? null : border;
                if ((defaults & 1024) != 0) {
                    ColorValues.Defaults valueDefaults = ColorValues.Companion;
                    borderColor = ColorValues.Defaults.getValue();
                }
                if ((defaults & 2048) != 0) {
                    PixelValues.Defaults pixelDefaults = PixelValues.Companion;
                    fontWeight = PixelValues.Defaults.getValue();
                }
                // Omitted line settings become singleLine true, maxLines Integer.MAX_VALUE and
                // minLines 1; an omitted onTextLayout stays null.
                int resolvedMinLines = 1;
                singleLine = (defaults & 4096) != 0 ? true : singleLine;
                maxLines = (defaults & 8192) != 0 ? Integer.MAX_VALUE : maxLines;
                if ((defaults & 16384) == 0) {
                    resolvedMinLines = minLines;
                }
                if ((32768 & defaults) == 0) {
                    resolvedOnTextLayout = onTextLayout;
                }
                // An omitted textStyle is read from the composer through the component from
                // ComponentsKt.localLookup. Because that value did not come from the caller, its
                // slot (bits 19 to 21) is cleared to 0 rather than left claiming unchanged.
                if ((65536 & defaults) != 0) {
                    Component component = ComponentsKt.localLookup();
                    resolvedTextStyle = (TextStyle) $composer.consume(component);
                    $dirty2 &= -3670017;
                } else {
                    resolvedTextStyle = textStyle;
                }
                // An omitted description reuses text, and its slot, bits 22 to 24, is cleared the
                // same way.
                if ((131072 & defaults) != 0) {
                    $dirty2 &= -29360129;
                    resolvedDescription = text;
                } else {
                    resolvedDescription = description;
                }
                minLines = resolvedMinLines;
            } else {
                // skipToGroupEnd here skips only the defaults group; the slots of an omitted
                // textStyle or description are still cleared, as in the branch above.
                $composer.skipToGroupEnd();
                if ((65536 & defaults) != 0) {
                    $dirty2 &= -3670017;
                }
                if ((defaults & 131072) != 0) {
                    $dirty2 &= -29360129;
                }
                resolvedModifier = modifier;
                resolvedPainter = painter;
                resolvedAlignment = alignment;
                resolvedBrush = brush;
                resolvedShadow = shadow;
                resolvedBorder = border;
                resolvedOnTextLayout = onTextLayout;
                resolvedTextStyle = textStyle;
                resolvedDescription = description;
            }
            $composer.endDefaults();
            // The resolved description, not text, is wrapped in a StringLambda and composed onto
            // the caller's modifier, so Dialog receives it only through dialogModifier.
            StringLambda stringLambda = new StringLambda(resolvedDescription);
            Modifier dialogModifier = ModifierComposer.compose(resolvedModifier, stringLambda);
            // Forwarded flags drop bit 0 and the modifier slot (2147483534 clears bits 0 and 4 to
            // 6) because dialogModifier is a new value. The second word keeps only bits 1 to 21,
            // since Dialog takes no description.
            ComponentsKt.Dialog(text, dialogModifier, color, backgroundColor, resolvedPainter, resolvedAlignment, resolvedBrush, tint, resolvedShadow, resolvedBorder, borderColor, fontWeight, singleLine, maxLines, minLines, resolvedOnTextLayout, resolvedTextStyle, $composer, $dirty & 2147483534, $dirty2 & 4194302, 0);
        } else {
            // When skipped, the incoming arguments stand as the resolved values, so the restart
            // lambda below captures them as passed.
            $composer.skipToGroupEnd();
            resolvedModifier = modifier;
            resolvedPainter = painter;
            resolvedAlignment = alignment;
            resolvedBrush = brush;
            resolvedShadow = shadow;
            resolvedBorder = border;
            resolvedOnTextLayout = onTextLayout;
            resolvedTextStyle = textStyle;
            resolvedDescription = description;
        }
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        // When the composer returns a scope, it gets a RecomposeDialog built from the resolved
        // values and the caller's original changed, changed1 and defaults words.
        if (endRestartGroup != null) {
            endRestartGroup.updateScope(new RecomposeDialog(text, resolvedModifier, color, backgroundColor, resolvedPainter, resolvedAlignment, resolvedBrush, tint, resolvedShadow, resolvedBorder, borderColor, fontWeight, singleLine, maxLines, minLines, resolvedOnTextLayout, resolvedTextStyle, resolvedDescription, changed, changed1, defaults));
        }
    }

    /**
     * Restart lambda that keeps every resolved argument and the three flag words; invoke calls
     * StyledDialog again with the composer it is handed.
     */
    private static final class RecomposeDialog extends Lambda implements Function2 {
        private String text;
        private Modifier modifier;
        private long color;
        private long backgroundColor;
        private Painter painter;
        private Alignment alignment;
        private Brush brush;
        private long tint;
        private Shadow shadow;
        private Border border;
        private long borderColor;
        private int fontWeight;
        private boolean singleLine;
        private int maxLines;
        private int minLines;
        private Function1<Dp, Unit> onTextLayout;
        private TextStyle textStyle;
        private String description;
        private int changed;
        private int changed1;
        private int defaults;

        RecomposeDialog(String text, Modifier modifier, long color, long backgroundColor, Painter painter, Alignment alignment, Brush brush, long tint, Shadow shadow, Border border, long borderColor, int fontWeight, boolean singleLine, int maxLines, int minLines, Function1<? super Dp, Unit> onTextLayout, TextStyle textStyle, String description, int changed, int changed1, int defaults) {
            super(2);
            this.text = text;
            this.modifier = modifier;
            this.color = color;
            this.backgroundColor = backgroundColor;
            this.painter = painter;
            this.alignment = alignment;
            this.brush = brush;
            this.tint = tint;
            this.shadow = shadow;
            this.border = border;
            this.borderColor = borderColor;
            this.fontWeight = fontWeight;
            this.singleLine = singleLine;
            this.maxLines = maxLines;
            this.minLines = minLines;
            this.onTextLayout = (Function1<Dp, Unit>) onTextLayout;
            this.textStyle = textStyle;
            this.description = description;
            this.changed = changed;
            this.changed1 = changed1;
            this.defaults = defaults;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            Composer it = (Composer) obj;
            Number number = (Number) obj2;
            String text = this.text;
            Modifier modifier = this.modifier;
            long color = this.color;
            long backgroundColor = this.backgroundColor;
            Painter painter = this.painter;
            Alignment alignment = this.alignment;
            Brush brush = this.brush;
            long tint = this.tint;
            Shadow shadow = this.shadow;
            Border border = this.border;
            long borderColor = this.borderColor;
            int fontWeight = this.fontWeight;
            boolean singleLine = this.singleLine;
            int maxLines = this.maxLines;
            int minLines = this.minLines;
            Function1<Dp, Unit> onTextLayout = this.onTextLayout;
            TextStyle textStyle = this.textStyle;
            String description = this.description;
            // Re-derive both sets of changed flags for the restarted call
            int changedFlags = this.changed | 1;
            // low holds the 2 bit and high the 4 bit of each slot. The expression below turns 4
            // into 2, keeps 0, 2 and 6, and preserves bit 0 and every 8 bit. Example: a slot at 4
            // gives high >> 1 = 2 and (low << 1) & high = 0, so it reads unchanged.
            int low = changedFlags & 306783378;
            int high = changedFlags & 613566756;
            int secondFlags = this.changed1;
            int secondLow = secondFlags & 306783378;
            int secondHigh = secondFlags & 613566756;
            // changed1 gets the same remap but, unlike changed, no forced bit 0.
            StyledDialogKt.StyledDialog(text, modifier, color, backgroundColor, painter, alignment, brush, tint, shadow, border, borderColor, fontWeight, singleLine, maxLines, minLines, onTextLayout, textStyle, description, it,
                    (changedFlags & -920350135) | ((high >> 1) | low) | ((low << 1) & high),
                    (secondFlags & -920350135) | ((secondHigh >> 1) | secondLow) | ((secondLow << 1) & secondHigh), this.defaults);
            return Unit.INSTANCE;
        }
    }
}
