package app.ui;

/**
 * Shared no-op used when onTertiary is omitted.
 */
final class OptionsSectionNoOp1 extends bhC implements bgM {
    public static final OptionsSectionNoOp1 INSTANCE = new OptionsSectionNoOp1();

    public final Object invoke() {
        return beR.INSTANCE;
    }

    OptionsSectionNoOp1() {
        super(0);
    }
}
