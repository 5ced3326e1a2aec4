/*
 * Dialog click handler that ignores which button was pressed and passes the dialog to
 * ScanDocumentIntroActivity.onCancelDialogClick.
 */
package app.ui;

import aero.sita.sif.traveldocument.ScanDocumentIntroActivity;

import android.content.DialogInterface;

public final class ScanIntroDismissListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ScanDocumentIntroActivity.onCancelDialogClick(dialogInterface);
    }
}
