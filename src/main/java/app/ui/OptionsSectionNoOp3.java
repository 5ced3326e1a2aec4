/*
 * Shared do-nothing zero-argument function; OptionsSectionContent uses its INSTANCE for onPrimary
 * when defaults bit 2 is set.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OptionsSectionNoOp3 extends Lambda implements Function0 {
    public static final OptionsSectionNoOp3 INSTANCE = new OptionsSectionNoOp3();

    public final Object invoke() {
        return Unit.INSTANCE;
    }

    OptionsSectionNoOp3() {
        super(0);
    }
}
