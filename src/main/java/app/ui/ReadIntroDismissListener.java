/*
 * Dialog click handler that ignores which button was pressed and passes the dialog to
 * ReadDocumentIntroActivity.cancelDialog.
 */
package app.ui;

import aero.sita.sif.traveldocument.ReadDocumentIntroActivity;

import android.content.DialogInterface;

public final class ReadIntroDismissListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ReadDocumentIntroActivity.cancelDialog(dialogInterface);
    }
}
