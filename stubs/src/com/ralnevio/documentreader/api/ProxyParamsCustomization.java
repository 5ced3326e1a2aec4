// Stand-in for the document-reader SDK: the scanner screen's settings as the screen reads them, from
// the reader's customization() values (unset: the frame follows the camera, pages turn at once).
package com.ralnevio.documentreader.api;

import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

final class ProxyParamsCustomization {
    private ProxyParamsCustomization() {
    }

    private static double number(String name) {
        Object value = DocumentReader.Instance().customization().get(name);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    static double getCameraFramePortraitAspectRatio(String definition, boolean doublePageSpread, DocumentReaderScenario scenario) {
        return number("cameraFramePortraitAspectRatio");
    }

    static double getCameraFrameLandscapeAspectRatio(String definition, boolean doublePageSpread, DocumentReaderScenario scenario) {
        return number("cameraFrameLandscapeAspectRatio");
    }

    static long getNextPageAnimationStartDelay() {
        return (long) number("nextPageAnimationStartDelay");
    }

    static long getNextPageAnimationEndDelay() {
        return (long) number("nextPageAnimationEndDelay");
    }
}
