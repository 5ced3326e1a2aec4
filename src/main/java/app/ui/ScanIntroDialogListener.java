/*
 * Dialog click handler that ignores which button was pressed and passes the dialog to
 * ScanDocumentIntroActivity.onDialogCancel.
 */
package app.ui;

import aero.sita.sif.traveldocument.ScanDocumentIntroActivity;

import android.content.DialogInterface;

public final class ScanIntroDialogListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ScanDocumentIntroActivity.onDialogCancel(dialogInterface);
    }
}
