/*
 * ViewModel holding two boolean state flows that both start false.
 */
package app.ui;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public class ObservableFlags extends ViewModel {
    public static final int DEFAULT_LIMIT = 8;

    // Internal mutable states
    private final MutableStateFlow<Boolean> flagState = StateFlowKt.MutableStateFlow(false);
    /**
     * Refers to the same object as flagState, so values written to flagState are seen here.
     */
    private final StateFlow<Boolean> flagStateMutable = flagState;

    public final MutableStateFlow<Boolean> enabledState = StateFlowKt.MutableStateFlow(false);
    /**
     * Same object as enabledState, exposed under the read-only StateFlow type.
     */
    public final StateFlow<Boolean> enabledStateMutable = enabledState;
}
