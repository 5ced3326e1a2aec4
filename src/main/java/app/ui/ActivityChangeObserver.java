package app.ui;

import android.app.Activity;

public final class ActivityChangeObserver implements avT {
    private Activity activity;

    public ActivityChangeObserver(Activity activity2) {
        this.activity = activity2;
    }

    /**
     * The value must be a Boolean, or the cast throws. The dialog is shown only when it is true.
     */
    public final void onChanged(Object obj) {
        Activity activity2 = this.activity;
        boolean booleanValue = ((Boolean) obj).booleanValue();
        bhy.i(activity2, "");
        if (booleanValue) {
            ActivitySecurity.showUnsupportedDeviceDialog(activity2);
        }
    }
}
