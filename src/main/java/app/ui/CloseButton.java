package app.ui;

public final class CloseButton {
    public static final void showCloseButton(Function0<Unit> onClick, Composer composer, int $changed) {
        Intrinsics.i(onClick, "");
        Composer $composer = composer.dU(-1330351115);
        int $dirty = $changed;

        if (($changed & 14) == 0) {
            // onClick's slot is bits 1 to 3; 4 or 2 records the result, and the skip test needs 2.
            $dirty |= $composer.aj(onClick) ? 4 : 2;
        }

        if (($dirty & 11) == 2 && $composer.YN()) {
            // Reached only when mask 11 leaves 2: bit 0 clear, bit 1 set, bit 3 clear.
            $composer.YM();
        } else {
            CloseButton2 closeButton2 = CloseButton2.instance;
            // onClick is the first argument here too, so its slot passes through unshifted; 196608
            // is 3 << 16, filling the sixth argument's slot.
            IconButtons.iconButton(onClick, null, false, null, null, CloseButton2.getCloseButton(), $composer, ($dirty & 14) | 196608, 30);
        }

        ScopeUpdateScope scope = $composer.YF();
        if (scope != null) {
            final class CloseButtonContent extends Lambda implements Function2 {
                private Function0<Unit> onClick;
                private int changed;

                CloseButtonContent(Function0<Unit> onClick, int changed) {
                    super(2);
                    this.onClick = onClick;
                    this.changed = changed;
                }

                @Override
                public final Object invoke(Object p0, Object p1) {
                    Composer it = (Composer) p0;
                    Number p1ValueChanged = (Number) p1;
                    Function0<Unit> p0ValueOnClick = this.onClick;
                    int $changed = this.changed | 1;
                    int lowBits = 0x12492492 & $changed;
                    int highBits = 0x24924924 & $changed;
                    // Forces bit 0 and, per 3-bit slot, turns value 2 into 1 while keeping 1 and
                    // 3; for example 4 becomes 3.
                    CloseButton.showCloseButton(p0ValueOnClick, it, $changed & 0xc9249249 | (highBits >> 1 | lowBits) | lowBits << 1 & highBits);
                    return Unit.INSTANCE;
                }
            }

            // Captures the caller's original $changed rather than $dirty.
            scope.c((Function2) new CloseButtonContent(onClick, $changed));
        }
    }
}
