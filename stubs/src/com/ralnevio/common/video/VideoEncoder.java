// Stand-in for the document-reader SDK's video encoder: the SDK encodes the queued frames with the
// device's codec into a video file; there is no codec here, so frames pass through unrecorded.
package com.ralnevio.common.video;

import android.content.Context;

public class VideoEncoder extends Encoder {
    private boolean phoneHorizontal;

    public VideoEncoder(Context context, boolean isFixedVideoSize, String videoDir) {
        super(context, isFixedVideoSize, videoDir);
    }

    public void setPhoneHorizontal(boolean phoneHorizontal) {
        this.phoneHorizontal = phoneHorizontal;
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onStop() {
    }

    @Override
    protected void onAddFrame(VideoFrame data) {
    }
}
