/*
 * Dialog click handler that ignores which button was pressed. It passes the activity given at
 * construction, together with the clicked dialog, to ReadDocumentIntroActivity.openNfcSettings.
 */
package app.ui;

import aero.sita.sif.traveldocument.ReadDocumentIntroActivity;

import android.content.DialogInterface;

public final class ReadIntroOkListener implements DialogInterface.OnClickListener {

    private ReadDocumentIntroActivity activity;

    public ReadIntroOkListener(ReadDocumentIntroActivity readDocumentIntroActivity) {
        this.activity = readDocumentIntroActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ReadDocumentIntroActivity.openNfcSettings(this.activity, dialogInterface);
    }
}
