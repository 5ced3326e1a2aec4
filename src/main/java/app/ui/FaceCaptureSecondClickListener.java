/*
 * Click listener that calls the static FaceCaptureActivity.closeActivity with the activity it was
 * built with; it ignores the clicked view, so one instance can serve several views.
 */
package app.ui;

import aero.sita.sif.awareface.facecapture.FaceCaptureActivity;

import android.view.View;

public final class FaceCaptureSecondClickListener implements View.OnClickListener {
    private FaceCaptureActivity activity;

    public FaceCaptureSecondClickListener(final FaceCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        FaceCaptureActivity.closeActivity(this.activity);
    }
}
