// Stand-in for the document-reader SDK: progress and completion of a database check or update.
package com.ralnevio.documentreader.api.completions;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

public interface IDocumentReaderPrepareCompletion {
    void onPrepareProgressChanged(int progress);

    void onPrepareCompleted(boolean success, DocumentReaderException error);
}
