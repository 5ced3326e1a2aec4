/*
 * Runnable that updates a FaceCaptureFragment's titleView with a countdown, using the time left
 * and seconds left taken when it was built.
 */
package app.ui;

import aero.sita.sif.awareface.facecapture.sample.FaceCaptureFragment;

public final class FaceCaptureCountdownRunnable implements Runnable {
    private FaceCaptureFragment fragment;
    private double timeLeft;
    private int secondsLeft;

    @Override
    public final void run() {
        // 8 and 0 are View.GONE and View.VISIBLE; the count shows only if timeLeft is above 0 and
        // faceCompliant is true, so a timeLeft of 0.0 hides it.
        if (this.timeLeft <= 0.0 || !this.fragment.faceCompliant) {
            this.fragment.titleView.setVisibility(8);
        } else {
            this.fragment.titleView.setVisibility(0);
            this.fragment.titleView.setText(String.valueOf(this.secondsLeft));
        }
    }

    public FaceCaptureCountdownRunnable(final FaceCaptureFragment fragment, final double timeLeft, final int secondsLeft) {
        this.fragment = fragment;
        this.timeLeft = timeLeft;
        this.secondsLeft = secondsLeft;
    }
}
