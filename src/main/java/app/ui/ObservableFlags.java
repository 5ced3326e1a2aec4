package app.ui;

public class ObservableFlags extends ViewModel {
    public static final int DEFAULT_LIMIT = 8;

    // Internal mutable states
    private final MutableStateFlow<Boolean> flagState = StateFlowKt.eE(false);
    /**
     * Each StateFlow field refers to the same object as the MutableStateFlow above it; both flows
     * start at false.
     */
    private final StateFlow<Boolean> flagStateMutable = flagState;

    public final MutableStateFlow<Boolean> enabledState = StateFlowKt.eE(false);
    public final StateFlow<Boolean> enabledStateMutable = enabledState;
}
