package app.ui;

/**
 * Shared no-op used when onSecondary is omitted.
 */
final class OptionsSectionNoOp2 extends bhC implements bgM {
    public static final OptionsSectionNoOp2 INSTANCE = new OptionsSectionNoOp2();

    public final Object invoke() {
        return beR.INSTANCE;
    }

    OptionsSectionNoOp2() {
        super(0);
    }
}
