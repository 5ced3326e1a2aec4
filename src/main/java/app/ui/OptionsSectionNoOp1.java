/*
 * Shared do-nothing zero-argument function; OptionsSectionContent uses its INSTANCE for onTertiary
 * when defaults bit 32 is set.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OptionsSectionNoOp1 extends Lambda implements Function0 {
    public static final OptionsSectionNoOp1 INSTANCE = new OptionsSectionNoOp1();

    public final Object invoke() {
        return Unit.INSTANCE;
    }

    OptionsSectionNoOp1() {
        super(0);
    }
}
