package app.ui;

/**
 * Shared no-op used when onPrimary is omitted.
 */
final class OptionsSectionNoOp3 extends bhC implements bgM {
    public static final OptionsSectionNoOp3 INSTANCE = new OptionsSectionNoOp3();

    public final Object invoke() {
        return beR.INSTANCE;
    }

    OptionsSectionNoOp3() {
        super(0);
    }
}
