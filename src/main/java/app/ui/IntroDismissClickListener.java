/*
 * Dialog click listener that hands the clicked dialog to BaseIntroActivity.dismissDialog,
 * whichever button was pressed.
 */
package app.ui;

import aero.sita.sif.base.BaseIntroActivity;

import android.content.DialogInterface;

public final class IntroDismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseIntroActivity.dismissDialog(dialog);
    }
}
