package app.ui;

import android.app.Activity;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityChangeObserver implements Observer<Boolean> {
    private Activity activity;

    public ActivityChangeObserver(Activity activity2) {
        this.activity = activity2;
    }

    /**
     * The value must be a Boolean, or the cast throws. The dialog is shown only when it is true.
     */
    public final void onChanged(Boolean obj) {
        Activity activity2 = this.activity;
        boolean booleanValue = obj.booleanValue();
        Intrinsics.checkNotNullParameter(activity2, "");
        if (booleanValue) {
            ActivitySecurity.showUnsupportedDeviceDialog(activity2);
        }
    }
}
