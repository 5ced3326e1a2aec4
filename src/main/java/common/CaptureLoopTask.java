package common;

import app.ui.FaceCaptureManager;

/**
 * Runs the session's poller on the capture executor until the session ends.
 */
public final class CaptureLoopTask implements Runnable {
    private final FaceCaptureManager.CaptureSession session;

    public CaptureLoopTask(FaceCaptureManager.CaptureSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.new CaptureSessionPoller(session).run();
    }
}
