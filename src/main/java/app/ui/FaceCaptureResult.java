/*
 * Mutable record of a face capture outcome: status flags, messages, a transaction id, an optional
 * face Bitmap and a list pairing SourceScreen values with CaptureResult objects.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.Pair;

import java.util.List;

import common.SourceScreen;

public class FaceCaptureResult extends BaseModel {
    public boolean faceDetected;
    public boolean retryRequested;
    public boolean completed;
    public boolean success;
    public boolean cancelled;
    public String errorMessage;
    public String transactionId;
    public boolean liveness;
    private double threshold;
    private double minThreshold;
    public boolean documentValid;
    public boolean verified;
    public String recognisedText;
    public boolean timedOut;
    public Bitmap faceImage;
    public List<Pair<SourceScreen, CaptureResult>> resultPairs;

    public FaceCaptureResult() {
        // Both private thresholds start at 3.0, and no code in this class reads or changes them.
        this.threshold = 3.0;
        this.minThreshold = 3.0;
    }
}
