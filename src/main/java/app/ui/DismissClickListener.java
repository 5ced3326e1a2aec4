/*
 * Dialog click listener that hands its stored callback to DialogHelper.invokeCallback on every
 * click, ignoring the dialog and which button was pressed.
 */
package app.ui;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    private Function0 callback;

    public DismissClickListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper.invokeCallback(callback);
    }
}
