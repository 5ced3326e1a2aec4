package app.ui;

public final class EmptyViewModel extends AbstractBase {
    /**
     * Adds nothing to AbstractBase.
     */
    public EmptyViewModel() {
        super();
    }
}
