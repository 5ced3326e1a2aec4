/*
 * Shared do-nothing zero-argument function; OptionsSectionContent uses its INSTANCE for
 * onSecondary when defaults bit 8 is set.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OptionsSectionNoOp2 extends Lambda implements Function0 {
    public static final OptionsSectionNoOp2 INSTANCE = new OptionsSectionNoOp2();

    public final Object invoke() {
        return Unit.INSTANCE;
    }

    OptionsSectionNoOp2() {
        super(0);
    }
}
