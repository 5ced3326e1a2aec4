/*
 * Two package-private boolean flags, false by default, with no methods.
 */
package app.ui;

public final class NavRestoreState {
    boolean restoredFlag;
    boolean savedStateFlag;
}
