/*
 * Passes a panel to PanelComposable.Panel after filling in omitted styling arguments and attaching
 * a title string to the modifier. StyledPanel does no change tracking or skipping of its own.
 * Every call resolves defaults, composes the modifier and calls Panel, then registers
 * RecomposePanel so a restart calls it again with the resolved values.
 */
package app.ui;

public final class StyledPanelKt {
    /**
     * defaults bits 4 through 128 mark modifier, colorTokens, textStyleStyle, alpha, contentSlot
     * and description as omitted. scope and label have no default, and a null scope throws.
     */
    public static final void StyledPanel(Scope scope, String label, Modifier modifier, ColorTokens colorTokens, TextStyleStyle textStyleStyle, float alpha, ContentSlot contentSlot, String description, Composer composer, int changed, int defaults) {
        ColorTokens panelTokens;
        TextStyleStyle panelStyle;
        float resolvedAlpha;
        ContentSlot content;
        Intrinsics.checkNotNullParameter(scope, "");
        Composer $composer = composer.startRestartGroup(-230268645);
        Modifier resolvedModifier = (defaults & 4) != 0 ? Modifier.Companion : modifier;
        // Omitted tokens and style come from each type's Defaults.defaults(); an omitted alpha
        // becomes 1.0f and an omitted contentSlot null.
        if ((defaults & 8) != 0) {
            ColorTokens.Defaults tokenDefaults = ColorTokens.Companion;
            panelTokens = ColorTokens.Defaults.defaults();
        } else {
            panelTokens = colorTokens;
        }
        if ((defaults & 16) != 0) {
            TextStyleStyle.Defaults styleDefaults = TextStyleStyle.Companion;
            panelStyle = TextStyleStyle.Defaults.defaults();
        } else {
            panelStyle = textStyleStyle;
        }
        if ((defaults & 32) != 0) {
            resolvedAlpha = 1.0f;
        } else {
            resolvedAlpha = alpha;
        }
        if ((defaults & 64) != 0) {
            content = null;
        } else {
            content = contentSlot;
        }
        String title;
        int $dirty;
        // An omitted description is replaced by a string read by fixed id from the resource
        // context. Its flag slot, bits 22 to 24, is cleared because the value did not come from
        // the caller.
        if ((defaults & 128) != 0) {
            title = ResourceContext.current($composer).getString(2132019605);
            $dirty = changed & -29360129;
        } else {
            title = description;
            $dirty = changed;
        }
        StringLambda stringLambda = new StringLambda(title);
        Modifier panelModifier = ModifierComposer.compose(resolvedModifier, stringLambda);
        // Forwarded flags keep the slots of label, colorTokens, textStyleStyle, alpha and
        // contentSlot. They drop bit 0 and the modifier slot, since panelModifier is new, and set
        // scope's slot to the fixed value 8.
        PanelComposable.Panel(scope, label, panelModifier, panelTokens, panelStyle, resolvedAlpha, content, $composer, ($dirty & 112) | 8 | ($dirty & 7168) | ($dirty & 57344) | ($dirty & 458752) | ($dirty & 3670016), 0);
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart keeps the original defaults word, so a defaulted description is read
            // from resources again rather than taken from the stored title.
            endRestartGroup.updateScope(new RecomposePanel(scope, label, resolvedModifier, panelTokens, panelStyle, resolvedAlpha, content, title, changed, defaults));
        }
    }

    private static final class RecomposePanel extends Lambda implements Function2 {
        private Scope scope;
        private String label;
        private Modifier modifier;
        private ColorTokens colorTokens;
        private TextStyleStyle textStyleStyle;
        private float alpha;
        private ContentSlot contentSlot;
        private String description;
        private int changed;
        private int defaults;

        RecomposePanel(Scope scope, String label, Modifier modifier, ColorTokens colorTokens, TextStyleStyle textStyleStyle, float alpha, ContentSlot contentSlot, String description, int changed, int defaults) {
            super(2);
            this.scope = scope;
            this.label = label;
            this.modifier = modifier;
            this.colorTokens = colorTokens;
            this.textStyleStyle = textStyleStyle;
            this.alpha = alpha;
            this.contentSlot = contentSlot;
            this.description = description;
            this.changed = changed;
            this.defaults = defaults;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            Composer it = (Composer) obj;
            Number number = (Number) obj2;
            Scope scope = this.scope;
            String label = this.label;
            Modifier modifier = this.modifier;
            ColorTokens colorTokens = this.colorTokens;
            TextStyleStyle textStyleStyle = this.textStyleStyle;
            float alpha = this.alpha;
            ContentSlot contentSlot = this.contentSlot;
            String description = this.description;
            // Re-derive the changed flags for the restarted call
            int changedFlags = this.changed | 1;
            int low = changedFlags & 306783378;
            int high = changedFlags & 613566756;
            StyledPanelKt.StyledPanel(scope, label, modifier, colorTokens, textStyleStyle, alpha, contentSlot, description, it, (changedFlags & -920350135) | ((high >> 1) | low) | ((low << 1) & high), this.defaults);
            return Unit.INSTANCE;
        }
    }
}
