/*
 * Wraps onClick in a Material3 IconButton whose semantics carry a content description read from a
 * string resource, with ActionIconContent.INSTANCE.getContent() as its content. It follows the
 * Compose restart-group steps: start the group, compute dirty flags, emit or skip to the group
 * end, then end the group and register a Restart for recomposition.
 */
package app.ui;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.Resources_androidKt;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SettingsButtonKt {
    public static final void SettingsButton(Function0<Unit> onClick, Composer composer, int changed) {
        int dirty;
        Intrinsics.checkNotNullParameter(onClick, "");
        Composer current = composer.startRestartGroup(-2099266408);
        // Only when the caller gives no state for onClick (bits 1-3 zero) is it compared by
        // instance: 4 for a new lambda, 2 for the same one.
        if ((changed & 14) == 0) {
            if (current.changedInstance(onClick)) {
                dirty = 4;
            } else {
                dirty = 2;
            }
            dirty |= changed;
        } else {
            dirty = changed;
        }
        // Skips only when dirty & 11 is 2 and the composer is skipping, e.g. dirty 2; dirty 4 or
        // bit 0 set always emits.
        if ((dirty & 11) != 2 || !current.getSkipping()) {
            Modifier base = Modifier.Companion;
            String string = Resources_androidKt.resources(current, 0).getString(2132019604);
            Modifier semantics = SemanticsModifierKt.semantics(base, false, receiver -> {
                SemanticsPropertiesKt.setContentDescription(receiver, string);
                return Unit.INSTANCE;
            });
            // onClick's slot passes through in bits 1-3, 196608 sets the sixth argument's slot to
            // 3, and default mask 28 makes IconButton use its own values for the third to fifth
            // arguments.
            IconButtonKt.IconButton(onClick, semantics, false, null, null, ActionIconContent.INSTANCE.getContent(), current, (dirty & 14) | 196608, 28);
        } else {
            current.skipToGroupEnd();
        }
        ScopeUpdateScope updateScope = current.endRestartGroup();
        if (updateScope != null) {
            // Re-runs this composable with the same arguments on recomposition.
            final class Restart extends Lambda implements Function2 {
                private Function0<Unit> onClick;
                private int changed;

                @Override
                public final Object invoke(Object composerArg, Object changedArg) {
                    Composer restartComposer = (Composer) composerArg;
                    Number number = (Number) changedArg;
                    Function0<Unit> callback = this.onClick;
                    // Bit 0 forced on and each slot's value 2 turned into 1: changed 4 gives flags
                    // 5, high 4, result 1 | 2 = 3.
                    int flags = this.changed | 1;
                    int low = 0x12492492 & flags;
                    int high = 0x24924924 & flags;
                    SettingsButtonKt.SettingsButton(callback, restartComposer,
                            flags & 0xc9249249 | (high >> 1 | low) | low << 1 & high);
                    return Unit.INSTANCE;
                }

                Restart(Function0<Unit> onClick, int changed) {
                    super(2);
                    this.onClick = onClick;
                    this.changed = changed;
                }
            }
            updateScope.updateScope((Function2) new Restart(onClick, changed));
        }
    }
}
