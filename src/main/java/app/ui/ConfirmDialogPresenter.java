/*
 * Shows a non-cancelable face-analysis failure dialog whose retry button runs onConfirm and whose
 * cancel button runs onCancel.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ConfirmDialogPresenter {
    public void showDialog(Activity activity, Function0<Unit> onConfirm, Function0<Unit> onCancel) {
        // Because setCancelable(false) blocks back-press and outside-touch dismissal, the user
        // closes the dialog through one of its two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.face_analysis_failed_title)
                .setMessage(R.string.face_analysis_failed_message)
                .setCancelable(false)
                .setPositiveButton(R.string.face_analysis_retry, (dialog, which) -> onConfirm.invoke())
                .setNegativeButton(R.string.face_analysis_cancel, (dialog, which) -> onCancel.invoke())
                .show();
    }
}
