// Stand-in for the document-reader SDK: one camera frame (NV21 bytes) queued for the video encoder.
package com.ralnevio.common.video;

public class VideoFrame {
    private byte[] data;
    private long presentationTime;
    private int orientation;
    private boolean frontCamera;
    private int width;
    private int height;
    private int colorFormat;

    public VideoFrame() {
    }

    public VideoFrame(byte[] data, long presentationTime, int orientation, boolean backCamera, int width, int height, int colorFormat) {
        this.data = data;
        this.presentationTime = presentationTime;
        this.orientation = orientation;
        this.frontCamera = !backCamera;
        this.width = width;
        this.height = height;
        this.colorFormat = colorFormat;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPresentationTime(long presentationTime) {
        this.presentationTime = presentationTime;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setColorFormat(int colorFormat) {
        this.colorFormat = colorFormat;
    }
}
