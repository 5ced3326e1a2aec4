package common;

import app.ui.FaceCaptureManager;

import com.belvaza.facecapture.FaceCaptureException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Posted for the capture timeout: stops a session that is still running when the time is up.
 */
public final class CaptureTimeoutTask implements Runnable {
    private final FaceCaptureManager manager;

    public CaptureTimeoutTask(FaceCaptureManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.jni != null && manager.workflowRunning.get()) {
            try {
                manager.jni.stopCaptureSession();
            } catch (FaceCaptureException e) {
                Logger.getLogger(CaptureTimeoutTask.class.getName())
                        .log(Level.WARNING, "Failed to stop capture session on timeout", e);
            }
        }
    }
}
