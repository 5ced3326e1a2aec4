/*
 * Feeds camera preview frames to a video encoder while a recording runs and closes the encoder
 * when a finish broadcast arrives. setupVideoEncoderSettings is meant to run before a recording
 * starts: it resets frame timing and sets the input size and horizontal flag. addFrameToEncoder
 * then passes each frame with its interval, and completeVideoEncoder hands over the final status.
 */
package com.ralnevio.common;

import android.content.Intent;

import com.ralnevio.common.enums.RegCameraType;
import com.ralnevio.common.utils.RegCommonLog;
import com.ralnevio.common.video.Encoder;
import com.ralnevio.common.video.VideoEncoder;

public abstract class VideoRecordingActivity extends CommonBaseActivity {
    public RegCameraFragment cameraFragment;
    /**
     * Passed unchanged to finishEncode as the final status.
     */
    public int videoStatus = 0;
    public boolean isStartRecording = false;
    /**
     * -1 means not yet known, and frames are dropped until it is set.
     */
    public int startVideoOrientation = -1;
    public VideoEncoder videoEncoder;

    private long lastFrameTime = 0;

    public void addFrameToEncoder(byte[] data) {
        if (videoEncoder == null) return;
        if (isStartRecording && startVideoOrientation != -1) {
            videoEncoder.setInputSize(cameraFragment.getFrameWidth(), cameraFragment.getFrameHeight());
            // Milliseconds since the previous frame, 0 for the first: frames at 1000 and 1033 ms
            // give the second one 33.
            long timestamp = 0;
            if (lastFrameTime > 0) {
                timestamp = System.currentTimeMillis() - lastFrameTime;
                RegCommonLog.D("Performance: Time between video frames " + timestamp);
            }
            lastFrameTime = System.currentTimeMillis();
            videoEncoder.addFrame(data, timestamp, startVideoOrientation, cameraFragment.getCameraType() == RegCameraType.FRONT);
        }
    }

    public void setupVideoEncoderSettings() {
        if (videoEncoder == null) return;
        // Reset so the first frame of a new recording gets interval 0 rather than the gap since
        // the last recording.
        lastFrameTime = 0;
        videoEncoder.setInputSize(cameraFragment.getFrameWidth(), cameraFragment.getFrameHeight());
        boolean horizontal = cameraFragment.getCameraOrientation() == 90 || cameraFragment.getCameraOrientation() == 270;
        // True only for a sensor at 90 or 270 degrees with recording started at orientation 0;
        // sensor 90 with start 90 gives false.
        horizontal = horizontal && startVideoOrientation == 0;
        videoEncoder.setPhoneHorizontal(horizontal);
    }

    protected void completeVideoEncoder() {
        RegCommonLog.D("Complete video encode with videoStatus: " + videoStatus);
        if (videoEncoder != null) {
            videoEncoder.finishEncode(videoStatus);
        }
    }

    @Override
    public void performBroadcast(final Intent intent) {
        String action = intent.getAction();
        if (action == null || action.isEmpty()) return;
        switch (action) {
            // The encoder is finished before the superclass handles the broadcast; a null or empty
            // action skips both.
            case "finishActivity":
                completeVideoEncoder();
                break;
        }
        super.performBroadcast(intent);
    }
}
