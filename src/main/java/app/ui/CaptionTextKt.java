/*
 * Emits one Rc.d text call for the caption, with the result of JR.e, a size packed from 20.0F and
 * a weight from ajf.c, or skips it when current allows; either way a Restart is then handed to the
 * object current.YF() returns, if any.
 */
package app.ui;

public final class CaptionTextKt {
    public static final void CaptionText(String text, RY composer, int changed) {
        int dirty = changed;
        bhy.i(text, "");
        RY current = composer.dU(-2144317);
        // Callers that leave bits 1-3 at zero get 4 or 2 in that slot from current.ai(text).
        if ((changed & 14) == 0) {
            dirty |= current.ai(text) ? 4 : 2;
        }
        // Draws unless dirty & 11 is exactly 2 and YN() is true: dirty 2 can skip, but 4 (masks to
        // 0) or 3 (bit 0 set) always draws.
        if ((dirty & 11) != 2 || !current.YN()) {
            ajf.c weights = ajf.c;
            ajf weight = weights.aEG();
            // Low 32 bits hold the bits of 20.0F, high 32 bits hold 1.
            long fontSize = alz.aU(Float.floatToIntBits(20.0F) & 0xffffffffL | 0x100000000L);
            Rc.d(text, JR.e((WK) WK.b_3, 0.0F, alo.an(12.0F), 0.0F, 0.0F, 13), 0L, fontSize, null, weight, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, current, dirty & 0xe | 0x30c30, 0, 131028);
        } else {
            current.YM();
        }
        Tz updateScope = current.YF();
        if (updateScope != null) {
            // Re-runs this composable with the same arguments on recomposition.
            final class Restart extends bhC implements bhb {
                private String text;
                private int changed;

                @Override
                public final Object invoke(Object composerArg, Object changedArg) {
                    RY restartComposer = (RY) composerArg;
                    Number number = (Number) changedArg;
                    String caption = this.text;
                    int flags = this.changed | 1;
                    int low = 0x12492492 & flags;
                    int high = 0x24924924 & flags;
                    CaptionTextKt.CaptionText(caption, restartComposer,
                            flags & 0xc9249249 | (high >> 1 | low) | low << 1 & high);
                    return beR.INSTANCE;
                }

                Restart(String text, int changed) {
                    super(2);
                    this.text = text;
                    this.changed = changed;
                }
            }
            updateScope.c((bhb) new Restart(text, changed));
        }
    }
}
