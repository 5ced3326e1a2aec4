/*
 * Click listener that passes the FaceCaptureActivity given at construction to the static
 * FaceCaptureActivity.toggleCamera on each click, ignoring which view was clicked.
 */
package app.ui;

import aero.sita.sif.awareface.facecapture.FaceCaptureActivity;

import android.view.View;

public final class FaceCaptureFirstClickListener implements View.OnClickListener {
    private FaceCaptureActivity activity;

    public FaceCaptureFirstClickListener(final FaceCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        FaceCaptureActivity.toggleCamera(this.activity);
    }
}
