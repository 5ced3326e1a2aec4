/*
 * Dialog click listener that passes its stored callback to BaseIntroActivity.invokeCallback on any
 * button press; the dialog and the button index are not used.
 */
package app.ui;

import aero.sita.sif.base.BaseIntroActivity;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class IntroBackClickListener implements DialogInterface.OnClickListener {
    private Function0 callback;

    public IntroBackClickListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseIntroActivity.invokeCallback(callback);
    }
}
