/*
 * Dialog click listener whose click only calls BaseProfileActivity.doNothing, ignoring the dialog
 * and the button.
 */
package app.ui;

import aero.sita.sif.base.BaseProfileActivity;

import android.content.DialogInterface;

public final class ProfileLogoutClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseProfileActivity.doNothing();
    }
}
