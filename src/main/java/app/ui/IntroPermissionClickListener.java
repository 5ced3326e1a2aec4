/*
 * Dialog click listener that passes its stored activity and the clicked dialog to
 * BaseIntroActivity.openAppSettings; the button index is not used.
 */
package app.ui;

import aero.sita.sif.base.BaseIntroActivity;

import android.app.Activity;
import android.content.DialogInterface;

public final class IntroPermissionClickListener implements DialogInterface.OnClickListener {
    private Activity activity;

    public IntroPermissionClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseIntroActivity.openAppSettings(activity, dialog);
    }
}
