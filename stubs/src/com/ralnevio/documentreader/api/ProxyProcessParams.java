// Stand-in for the document-reader SDK: the scanner screen's processing settings as the screen reads them.
package com.ralnevio.documentreader.api;

import com.ralnevio.documentreader.api.results.DocumentReaderScenario;

final class ProxyProcessParams {
    private ProxyProcessParams() {
    }

    /** The screen's orientation: the reader's functionality() setting (0 follows the device). */
    static int getDocReaderOrientation(DocumentReaderScenario scenario) {
        return DocumentReader.Instance().functionality().getOrientation();
    }

    static boolean isDebugSaveFrameAndParams() {
        return false;
    }
}
