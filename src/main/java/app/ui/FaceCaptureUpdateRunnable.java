/*
 * Runnable that fetches the fragment's last feedback through the static
 * FaceCaptureFragment.getLastFeedback and passes it to showFeedback, doing nothing when it is
 * null.
 */
package app.ui;

import aero.sita.sif.awareface.facecapture.sample.FaceCaptureFragment;

public final class FaceCaptureUpdateRunnable implements Runnable {
    private FaceCaptureFragment owner;

    @Override
    public final void run() {
        if (FaceCaptureFragment.getLastFeedback(owner) != null) {
            owner.showFeedback(FaceCaptureFragment.getLastFeedback(owner));
        }
    }

    public FaceCaptureUpdateRunnable(final FaceCaptureFragment owner) {
        this.owner = owner;
    }

}
