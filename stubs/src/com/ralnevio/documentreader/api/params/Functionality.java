// Stand-in for the document-reader SDK: scanner screen behaviour (kept; this stand-in shows no screen).
package com.ralnevio.documentreader.api.params;

/**
 * An editor copies the current settings when made and writes all four back on apply, so an older
 * editor applied later overwrites newer changes; rfidTimeout has no setter and stays null.
 */
public class Functionality {
    private int orientation;
    private boolean showCameraSwitchButton = true;
    private boolean showTorchButton = true;
    private boolean showSkipNextPageButton = true;
    private Integer rfidTimeout;

    /** Seconds before the chip screen gives up; null: never. */
    public Integer getRfidTimeout() {
        return rfidTimeout;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isShowCameraSwitchButton() {
        return showCameraSwitchButton;
    }

    public boolean isShowTorchButton() {
        return showTorchButton;
    }

    public boolean isShowSkipNextPageButton() {
        return showSkipNextPageButton;
    }

    public boolean doPreventScreenRecording() {
        return false;
    }

    public boolean isManualMultipageMode() {
        return false;
    }

    public FunctionalityBuilder edit() {
        return new FunctionalityBuilder();
    }

    public class FunctionalityBuilder {
        private int orientation = Functionality.this.orientation;
        private boolean cameraSwitch = showCameraSwitchButton;
        private boolean torch = showTorchButton;
        private boolean skipNextPage = showSkipNextPageButton;

        public FunctionalityBuilder setOrientation(int value) {
            orientation = value;
            return this;
        }

        public FunctionalityBuilder setShowCameraSwitchButton(boolean value) {
            cameraSwitch = value;
            return this;
        }

        public FunctionalityBuilder setShowTorchButton(boolean value) {
            torch = value;
            return this;
        }

        public FunctionalityBuilder setShowSkipNextPageButton(boolean value) {
            skipNextPage = value;
            return this;
        }

        /** The camera preview size is the SDK's own default here (see ProxyFunctionality). */
        public FunctionalityBuilder setCameraSize(int width, int height) {
            return this;
        }

        public void apply() {
            Functionality.this.orientation = orientation;
            showCameraSwitchButton = cameraSwitch;
            showTorchButton = torch;
            showSkipNextPageButton = skipNextPage;
        }
    }
}
