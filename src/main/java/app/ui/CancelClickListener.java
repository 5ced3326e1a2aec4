/*
 * Dialog click listener that, whatever button or dialog fired, passes the callback given at
 * construction to DialogHelper.onCancel.
 */
package app.ui;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    private Function0 callback;

    public CancelClickListener(Function0 callback) {
        this.callback = callback;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        DialogHelper.onCancel(this.callback);
    }
}
