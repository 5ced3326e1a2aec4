/*
 * View click listener that passes its stored ReadChipActivity to ReadChipActivity.cancelReading;
 * the clicked view is ignored.
 */
package app.ui;

import aero.sita.poc.regulatraveldocument.ui.ReadChipActivity;

import android.view.View;

public final class ReadChipClickListener implements View.OnClickListener {
    private ReadChipActivity activity;

    public ReadChipClickListener(ReadChipActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        ReadChipActivity.cancelReading(activity);
    }
}
