package app.ui;

public final class DefaultViewModel extends ResultBase {
    public static final int DEFAULT_INDEX = 0;
    private final boolean visible;

    /**
     * Adds nothing to ResultBase. visible is always true.
     */
    public DefaultViewModel() {
        super();
        visible = true;
    }
}
