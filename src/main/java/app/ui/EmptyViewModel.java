package app.ui;

public final class EmptyViewModel extends AbstractBase {
    /**
     * Adds nothing to AbstractBase and passes null to its constructor.
     */
    public EmptyViewModel() {
        super(null);
    }
}
