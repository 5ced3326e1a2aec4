package app.ui;

import aero.sita.sif.awareface.facecapture.sample.FaceCaptureFragment;
import aero.sita.sif.awareface.facecapture.sample.FaceCaptureFragment$1;

public final class FaceCaptureUpdateRunnable implements Runnable {
    private FaceCaptureFragment$1 owner;

    /**
     * Does nothing until feedback has been recorded. Otherwise it shows the fragment's last
     * feedback.
     */
    @Override
    public final void run() {
        if (FaceCaptureFragment.getLastFeedback(owner.this$0) != null) {
            owner.this$0.showFeedback(FaceCaptureFragment.getLastFeedback(owner.this$0));
        }
    }

    public FaceCaptureUpdateRunnable(final FaceCaptureFragment$1 owner) {
        this.owner = owner;
    }

}
