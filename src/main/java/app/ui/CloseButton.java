/*
 * Shows an IconButton whose content is CloseButton2's close button and which calls onClick when
 * pressed. $changed seeds $dirty, which decides whether the body is skipped. The scope from
 * endRestartGroup, when present, receives a lambda that calls showCloseButton again with the same
 * onClick.
 */
package app.ui;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CloseButton {
    public static final void showCloseButton(Function0<Unit> onClick, Composer composer, int $changed) {
        Intrinsics.checkNotNullParameter(onClick, "");
        Composer $composer = composer.startRestartGroup(-1330351115);
        int $dirty = $changed;

        if (($changed & 14) == 0) {
            // Only when the caller left bits 1 to 3 empty does changedInstance pick 4 (bit 2) or 2
            // (bit 1).
            $dirty |= $composer.changedInstance(onClick) ? 4 : 2;
        }

        // Mask 11 covers bits 0, 1 and 3. $dirty 2 (onClick not changed) can skip while
        // getSkipping is true, whereas 4 masks to 0 and always renders.
        if (($dirty & 11) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // Passes only onClick's bits (mask 14) plus fixed bits 16 and 17 (196608).
            IconButtonKt.IconButton(onClick, null, false, null, null, CloseButton2.INSTANCE.getCloseButton(), $composer, ($dirty & 14) | 196608, 30);
        }

        ScopeUpdateScope scope = $composer.endRestartGroup();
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
                    // Sets bit 0, then in each 3-bit group makes the middle bit middle|top and the
                    // top bit middle&top; for example, 4 becomes 5, which stays 5.
                    int $changed = this.changed | 1;
                    int lowBits = 0x12492492 & $changed;
                    int highBits = 0x24924924 & $changed;
                    CloseButton.showCloseButton(p0ValueOnClick, it, $changed & 0xc9249249 | (highBits >> 1 | lowBits) | lowBits << 1 & highBits);
                    return Unit.INSTANCE;
                }
            }

            scope.updateScope((Function2) new CloseButtonContent(onClick, $changed));
        }
    }
}
