package app.ui;

public final class SettingsButtonKt {
    public static final void SettingsButton(bgM<beR> onClick, RY composer, int changed) {
        int dirty;
        bhy.i(onClick, "");
        RY current = composer.dU(-2099266408);
        if ((changed & 14) == 0) {
            if (current.aj(onClick)) {
                dirty = 4;
            } else {
                dirty = 2;
            }
            dirty |= changed;
        } else {
            dirty = changed;
        }
        // The mask 11 covers bits 0, 1 and 3. The body is skipped only when onClick's slot reads
        // 2, bit 0 is clear, and the skip is allowed.
        if ((dirty & 11) != 2 || !current.YN()) {
            WK base = (WK) WK.b_3;
            // The label string is looked up from resources every time the body runs.
            String string = agJ.uK_(current).getString(2132019604);
            WK semantics = agZ.c(base, (bgU) new afW$4(string));
            ActionIconContent instance = ActionIconContent.instance;
            // onClick's slot is passed through with dirty & 14. 196608 (0x30000) sets slot 5, the
            // constant content, to 6.
            Qk.c(onClick, semantics, false, null, null, ActionIconContent.getContent(), current, (dirty & 14) | 196608, 28);
        } else {
            current.YM();
        }
        Tz updateScope = current.YF();
        if (updateScope != null) {
            // Re-runs this composable with the same arguments on recomposition.
            final class Restart extends bhC implements bhb {
                private bgM<beR> onClick;
                private int changed;

                @Override
                public final Object invoke(Object composerArg, Object changedArg) {
                    RY restartComposer = (RY) composerArg;
                    Number number = (Number) changedArg;
                    bgM<beR> callback = this.onClick;
                    // Setting bit 0 makes the skip test above fail, so a restart always runs the
                    // body.
                    int flags = this.changed | 1;
                    int low = 0x12492492 & flags;
                    int high = 0x24924924 & flags;
                    SettingsButtonKt.SettingsButton(callback, restartComposer,
                            flags & 0xc9249249 | (high >> 1 | low) | low << 1 & high);
                    return beR.INSTANCE;
                }

                Restart(bgM<beR> onClick, int changed) {
                    super(2);
                    this.onClick = onClick;
                    this.changed = changed;
                }
            }
            updateScope.c((bhb) new Restart(onClick, changed));
        }
    }
}
