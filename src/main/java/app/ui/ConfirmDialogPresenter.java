package app.ui;

import android.app.Activity;

/**
 * Shows a dialog on the activity, with one callback for confirm and one for cancel.
 */
public interface ConfirmDialogPresenter {
    void showDialog(Activity activity, Function0<Unit> onConfirm, Function0<Unit> onCancel);
}
