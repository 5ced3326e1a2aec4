// Stand-in for the document-reader SDK: told when a backend processing session has started (null) or failed.
package com.ralnevio.documentreader.api.completions;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

public interface IDocumentReaderBackendProcessing {
    void onStartProcessing(DocumentReaderException exception);
}
