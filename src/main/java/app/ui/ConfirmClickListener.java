package app.ui;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private bgM callback;

    public ConfirmClickListener(bgM callback) {
        this.callback = callback;
    }

    /**
     * Every button confirms; which button was pressed is ignored.
     */
    public final void onClick(DialogInterface dialogInterface, int which) {
        DialogHelper.onConfirm(this.callback);
    }
}
