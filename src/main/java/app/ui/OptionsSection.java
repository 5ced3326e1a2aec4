/*
 * Lays out one block that always calls TextLabel.renderLabel for primaryText and, only when
 * secondaryText or tertiaryText is non-null, calls BannerHelper.showBanner or
 * CountBadge.renderLabel for it. The changed bitmask has eight three-bit slots in argument order
 * from bit 1, and defaults bits 1 to 128 each mark one omitted argument, replaced by a no-op
 * callback, null or true. Each child's flags are built by shifting the matching slots of dirty
 * into that child's own argument positions, and a Restart reruns the function with the stored
 * arguments.
 */
package app.ui;

public final class OptionsSection {
    public static final void OptionsSectionContent(int primaryText, bgM<beR> onPrimary, Integer secondaryText,
            bgM<beR> onSecondary, Integer tertiaryText, bgM<beR> onTertiary, boolean primaryEnabled,
            boolean secondaryEnabled, RY composer, int changed, int defaults) {
        RY current = composer.dU(-716217771);
        int dirty;
        // Each of the eight checks follows one rule for argument k counted from 0: if defaults bit
        // 2^k is set its slot gets 6 shifted by 3k, otherwise a zero caller slot gets 4 or 2
        // shifted by 3k. For onSecondary, k is 3, giving 3072, 2048 or 1024.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (current.dM(primaryText) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= current.aj(onPrimary) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= current.ai(secondaryText) ? 256 : 128;
        }
        if ((defaults & 8) != 0) {
            dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            dirty |= current.aj(onSecondary) ? 2048 : 1024;
        }
        if ((defaults & 16) != 0) {
            dirty |= 24576;
        } else if ((changed & 57344) == 0) {
            dirty |= current.ai(tertiaryText) ? 16384 : 8192;
        }
        if ((defaults & 32) != 0) {
            dirty |= 196608;
        } else if ((changed & 458752) == 0) {
            dirty |= current.aj(onTertiary) ? 131072 : 65536;
        }
        if ((defaults & 64) != 0) {
            dirty |= 1572864;
        } else if ((changed & 3670016) == 0) {
            dirty |= current.bd(primaryEnabled) ? 1048576 : 524288;
        }
        if ((defaults & 128) != 0) {
            dirty |= 12582912;
        } else if ((changed & 29360128) == 0) {
            dirty |= current.bd(secondaryEnabled) ? 8388608 : 4194304;
        }
        // Skip when no parameter changed since the last composition.
        if ((dirty & 0x16db6db) == 4793490 && current.YN()) {
            current.YM();
        } else {
            if ((defaults & 2) != 0) {
                // These substituted values are what the Restart below captures.
                onPrimary = (bgM) OptionsSectionNoOp3.INSTANCE;
            }
            if ((defaults & 4) != 0) {
                secondaryText = null;
            }
            if ((defaults & 8) != 0) {
                onSecondary = (bgM) OptionsSectionNoOp2.INSTANCE;
            }
            if ((defaults & 16) != 0) {
                tertiaryText = null;
            }
            if ((defaults & 32) != 0) {
                onTertiary = (bgM) OptionsSectionNoOp1.INSTANCE;
            }
            if ((defaults & 64) != 0) {
                // Both enabled flags default to true.
                primaryEnabled = true;
            }
            if ((defaults & 128) != 0) {
                secondaryEnabled = true;
            }
            WK base = (WK) WK.b_3;
            float vertical = alo.an(8.0F);
            WK padded = JR.a(base, alo.an(0.0F), vertical);
            current.dS(-483455358);
            Jm arrangements = Jm.INSTANCE;
            Jm.m arrangement = Jm.Gj();
            WC.b alignments = WC.b_3;
            acu policy = Jt.a(arrangement, WC.b.aek(), current);
            current.dS(-1323940314);
            int keyHash = current.YH();
            Sh locals = current.YL();
            adn.a nodeOwner = adn.a_3;
            bgM<adn> factory = adn.a.asl();
            bhj<Object, RY, Integer, Object> content = (bhj) Vw.a(-1586257396, true, new acl$1(padded));
            if (!(current.YJ() instanceof RN)) {
                throw new IllegalStateException("Invalid applier".toString());
            }
            current.YT();
            if (current.YQ()) {
                current.p(factory);
            } else {
                current.YV();
            }
            adn.a policyOwner = adn.a_3;
            Uf.a(current, policy, adn.a.asq());
            adn.a localsOwner = adn.a_3;
            Uf.a(current, locals, adn.a.asp());
            adn.a keyOwner = adn.a_3;
            bhb setKeyHash = adn.a.asm();
            if (current.YQ() || !bhy.v(current.YO(), keyHash)) {
                current.al(keyHash);
                current.e(keyHash, setKeyHash);
            }
            content.invoke(new TF<>(current), current, 0);
            current.dS(2058660585);
            Js scope = (Js) Jw.INSTANCE;
            WK fill = Kf.c((WK) WK.b_3);
            // shifted brings the enabled slots down: primaryEnabled from bits 19-21 to 7-9,
            // secondaryEnabled from 22-24 to 10-12.
            int shifted = dirty >> 12;
            // primaryText goes to slot 1 (dirty & 0xe), primaryEnabled to slot 3, onPrimary from
            // bits 4-6 up to slot 4 (dirty << 6 & 0x1c00), matching this call's argument order;
            // 0x6000 fills slot 5 for the fifth argument.
            TextLabel.renderLabel(primaryText, null, primaryEnabled, onPrimary, fill, current,
                    dirty & 0xe | 0x6000 | shifted & 0x380 | dirty << 6 & 0x1c00, 2);
            // The dT and YG pair wraps the conditional call, so it is issued whether or not
            // secondaryText is null.
            current.dT(-298358650);
            if (secondaryText != null) {
                Number number = (Number) secondaryText;
                WK secondaryFill = Kf.c((WK) WK.b_3);
                // Slot 1 from secondaryText (dirty >> 6), slot 4 from secondaryEnabled (shifted &
                // 0x1c00), slot 5 from onSecondary (dirty << 3 & 0xe000); 0x30040 covers the fixed
                // arguments.
                BannerHelper.showBanner(secondaryText.intValue(), new Object[0], null, secondaryEnabled, onSecondary,
                        secondaryFill, current, dirty >> 6 & 0xe | 0x30040 | shifted & 0x1c00 | dirty << 3 & 0xe000, 4);
            }
            current.YG();
            current.dT(-298350962);
            if (tertiaryText != null) {
                Number number = (Number) tertiaryText;
                WK tertiaryFill = Kf.c((WK) WK.b_3);
                // The third argument is the constant true, so slot 3 comes from 0x6180 rather than
                // dirty; tertiaryText reaches slot 1 via shifted & 0xe and onTertiary slot 4 via
                // dirty >> 6.
                CountBadge.renderLabel(tertiaryText.intValue(), null, true, onTertiary, tertiaryFill, current,
                        dirty >> 6 & 0x1c00 | (shifted & 0xe | 0x6180), 2);
            }
            current.YG();
            current.YC();
            current.Yx();
            current.YC();
            current.YC();
        }
        Tz updateScope = current.YF();
        if (updateScope != null) {
            // Re-runs this composable with the same arguments on recomposition.
            final class Restart extends bhC implements bhb {
                private int primaryText;
                private bgM<beR> onPrimary;
                private Integer secondaryText;
                private bgM<beR> onSecondary;
                private Integer tertiaryText;
                private bgM<beR> onTertiary;
                private boolean primaryEnabled;
                private boolean secondaryEnabled;
                private int changed;
                private int defaults;

                @Override
                public final Object invoke(Object composerArg, Object changedArg) {
                    RY restartComposer = (RY) composerArg;
                    Number number = (Number) changedArg;
                    // Same rebuild as the other Restart classes: bit 0 forced on, each slot's
                    // value 2 turned into 1, top bits kept.
                    int flags = this.changed | 1;
                    int low = 0x12492492 & flags;
                    int high = 0x24924924 & flags;
                    OptionsSection.OptionsSectionContent(this.primaryText, this.onPrimary, this.secondaryText,
                            this.onSecondary, this.tertiaryText, this.onTertiary, this.primaryEnabled,
                            this.secondaryEnabled, restartComposer,
                            flags & 0xc9249249 | (high >> 1 | low) | low << 1 & high, this.defaults);
                    return beR.INSTANCE;
                }

                Restart(int primaryText, bgM<beR> onPrimary, Integer secondaryText, bgM<beR> onSecondary,
                        Integer tertiaryText, bgM<beR> onTertiary, boolean primaryEnabled, boolean secondaryEnabled,
                        int changed, int defaults) {
                    super(2);
                    this.primaryText = primaryText;
                    this.onPrimary = onPrimary;
                    this.secondaryText = secondaryText;
                    this.onSecondary = onSecondary;
                    this.tertiaryText = tertiaryText;
                    this.onTertiary = onTertiary;
                    this.primaryEnabled = primaryEnabled;
                    this.secondaryEnabled = secondaryEnabled;
                    this.changed = changed;
                    this.defaults = defaults;
                }
            }
            updateScope.c((bhb) new Restart(primaryText, onPrimary, secondaryText, onSecondary, tertiaryText,
                    onTertiary, primaryEnabled, secondaryEnabled, changed, defaults));
        }
    }
}
