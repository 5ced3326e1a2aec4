/*
 * Dialog click listener that passes its stored activity to
 * BaseProfileActivity.finishAndClearProfile on any button press; the dialog itself is not touched.
 */
package app.ui;

import aero.sita.sif.base.BaseProfileActivity;

import android.content.DialogInterface;

public final class ProfileSaveClickListener implements DialogInterface.OnClickListener {
    private BaseProfileActivity activity;

    public ProfileSaveClickListener(BaseProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseProfileActivity.finishAndClearProfile(activity);
    }
}
