/*
 * Builds an outer block from the caller's modifier and, inside it, an inner block whose modifier
 * includes ColorPalette2.getBadgeColor() and which shows count as text, followed by a Kk.b call
 * and the caption styled from Qs.B(current).SZ(). Both blocks go through the same steps on
 * current: open markers, an applier check, node creation or reuse, three Uf.a updates, a
 * conditional key-hash write, the content call and a four-call close. The changed bitmask holds
 * three-bit slots for count, text and modifier from bit 1; defaults marks omitted arguments.
 */
package app.ui;

import androidx.compose.foundation.layout.IntrinsicHeightElement;

public final class CountLabelKt {
    public static final void CountLabel(int count, String text, WK modifier, RY composer, int changed, int defaults) {
        bhy.i(text, "");
        RY current = composer.dU(-76329409);
        int dirty;
        // Defaults bit 1 marks count omitted and sets its slot to 6; otherwise, if the caller left
        // bits 1-3 at zero, current.dM(count) chooses 4 or 2.
        if ((defaults & 1) != 0) {
            dirty = changed | 6;
        } else if ((changed & 14) == 0) {
            dirty = (current.dM(count) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Same rule for text in bits 4-6 (48, 32 or 16) and, below, for modifier in bits 7-9 (384,
        // 256 or 128).
        if ((defaults & 2) != 0) {
            dirty |= 48;
        } else if ((changed & 112) == 0) {
            dirty |= current.ai(text) ? 32 : 16;
        }
        if ((defaults & 4) != 0) {
            dirty |= 384;
        } else if ((changed & 896) == 0) {
            dirty |= current.ai(modifier) ? 256 : 128;
        }
        // Skip when no parameter changed since the last composition.
        if ((dirty & 731) == 146 && current.YN()) {
            current.YM();
        } else {
            if ((defaults & 4) != 0) {
                // The reassigned WK.b_3 is also what the Restart captures, and defaults still has
                // bit 4, so the rerun replaces it again.
                modifier = (WK) WK.b_3;
            }
            WC.b alignments = WC.b_3;
            WC.a verticalAlignment = WC.b.aeh();
            float vertical = alo.an(12.0F);
            WK padded = Kf.c(JR.a(modifier, alo.an(0.0F), vertical));
            JL size = JL.Max;
            afy.axS();
            bgU inspector = afy.axR();
            WK rowModifier = padded.j((WK) new IntrinsicHeightElement(size, inspector));
            current.dS(693286680);
            Jm arrangements = Jm.INSTANCE;
            acu policy = Kb.a(Jm.Gm(), verticalAlignment, current);
            current.dS(-1323940314);
            int keyHash = current.YH();
            Sh locals = current.YL();
            adn.a nodeOwner = adn.a_3;
            bgM<adn> factory = adn.a.asl();
            bhj<Object, RY, Integer, Object> content = (bhj) Vw.a(-1586257396, true, new acl$1(rowModifier));
            // Stops with IllegalStateException before any node work when current.YJ() is not an
            // RN; the inner block repeats this check.
            if (!(current.YJ() instanceof RN)) {
                throw new IllegalStateException("Invalid applier".toString());
            }
            current.YT();
            // YQ() chooses between passing factory to current.p and calling current.YV(); the
            // setters below run in both cases.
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
            // The key hash is written only when YQ() is true or the stored YO() differs, so an
            // unchanged hash is not rewritten each pass.
            if (current.YQ() || !bhy.v(current.YO(), keyHash)) {
                current.al(keyHash);
                current.e(keyHash, setKeyHash);
            }
            content.invoke(new TF<>(current), current, 0);
            current.dS(2058660585);
            Ke rowScope = (Ke) Kc.INSTANCE;
            WC.b boxAlignments = WC.b_3;
            WC center = WC.b.aeb();
            WK badge = Kf.b(Hp.c((WK) WK.b_3, ColorPalette2.getBadgeColor(), (Zh) MJ.S(alo.an(8.0F))));
            current.dS(733328855);
            acu boxPolicy = Jr.c(center, false, current);
            current.dS(-1323940314);
            int boxKeyHash = current.YH();
            Sh boxLocals = current.YL();
            adn.a boxNodeOwner = adn.a_3;
            bgM<adn> boxFactory = adn.a.asl();
            bhj<Object, RY, Integer, Object> boxContent = (bhj) Vw.a(-1586257396, true, new acl$1(badge));
            if (!(current.YJ() instanceof RN)) {
                throw new IllegalStateException("Invalid applier".toString());
            }
            current.YT();
            if (current.YQ()) {
                current.p(boxFactory);
            } else {
                current.YV();
            }
            adn.a boxPolicyOwner = adn.a_3;
            Uf.a(current, boxPolicy, adn.a.asq());
            adn.a boxLocalsOwner = adn.a_3;
            Uf.a(current, boxLocals, adn.a.asp());
            adn.a boxKeyOwner = adn.a_3;
            bhb setBoxKeyHash = adn.a.asm();
            if (current.YQ() || !bhy.v(current.YO(), boxKeyHash)) {
                current.al(boxKeyHash);
                current.e(boxKeyHash, setBoxKeyHash);
            }
            boxContent.invoke(new TF<>(current), current, 0);
            current.dS(2058660585);
            Jq boxScope = (Jq) Jo.INSTANCE;
            long fontSize = alz.aU(Float.floatToIntBits(20.0F) & 0xffffffffL | 0x100000000L);
            ajf.c weights = ajf.c;
            ajf weight = ((ajf.c) null).aEH();
            WK.b modifierCompanion = WK.b_3;
            float badgeVertical = alo.an(8.0F);
            float badgeHorizontal = alo.an(16.0F);
            WK countPadding = JR.a((WK) modifierCompanion, badgeHorizontal, badgeVertical);
            // count becomes a String here; flags 199680 are fixed, so no slot of dirty reaches
            // this call.
            Rc.d(String.valueOf(count), countPadding, 0L, fontSize, null, weight, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, current, 199680, 0, 131028);
            // Ends the inner block with the same YC, Yx, YC, YC sequence that later ends the outer
            // one; the Kk.b call and caption land in the outer block only.
            current.YC();
            current.Yx();
            current.YC();
            current.YC();
            Kk.b(Kf.i((WK) WK.b_3, alo.an(16.0F)), current);
            Qs theme = Qs.INSTANCE;
            int themeFlag = Qs.cUH;
            ahM textStyle = Qs.B(current).SZ();
            WK textBase = (WK) WK.b_3;
            float textVertical = alo.an(2.0F);
            // dirty >> 3 & 0xe moves text's slot from bits 4-6 into bits 1-3, this call's
            // first-argument slot: a text slot of 32 becomes 4.
            Rc.d(text, JR.a(textBase, alo.an(0.0F), textVertical), 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, textStyle, current, dirty >> 3 & 0xe | 0x30, 0, 65532);
            current.YC();
            current.Yx();
            current.YC();
            current.YC();
        }
        Tz updateScope = current.YF();
        if (updateScope != null) {
            // Re-runs this composable with the same arguments on recomposition.
            final class Restart extends bhC implements bhb {
                private int count;
                private String text;
                private WK modifier;
                private int changed;
                private int defaults;

                @Override
                public final Object invoke(Object composerArg, Object changedArg) {
                    RY restartComposer = (RY) composerArg;
                    Number number = (Number) changedArg;
                    // Rebuilds the flags with bit 0 forced on: in each slot a low-two-bit value of
                    // 2 becomes 1, while 0, 1, 3 and the top bit stay. Changed 32 gives flags 33,
                    // high 32, low 0, result 1 | 16 = 17.
                    int flags = this.changed | 1;
                    int low = 0x12492492 & flags;
                    int high = 0x24924924 & flags;
                    CountLabelKt.CountLabel(this.count, this.text, this.modifier, restartComposer,
                            flags & 0xc9249249 | (high >> 1 | low) | low << 1 & high, this.defaults);
                    return beR.INSTANCE;
                }

                Restart(int count, String text, WK modifier, int changed, int defaults) {
                    super(2);
                    this.count = count;
                    this.text = text;
                    this.modifier = modifier;
                    this.changed = changed;
                    this.defaults = defaults;
                }
            }
            updateScope.c((bhb) new Restart(count, text, modifier, changed, defaults));
        }
    }
}
