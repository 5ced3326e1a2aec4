package app.ui;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    private bgM callback;

    public CancelClickListener(bgM callback) {
        this.callback = callback;
    }

    /**
     * Every button cancels; which button was pressed is ignored.
     */
    public final void onClick(DialogInterface dialogInterface, int which) {
        DialogHelper.onCancel(this.callback);
    }
}
