// Stand-in for the document-reader SDK: the end of a database preparation or update.
package com.ralnevio.documentreader.api.completions;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

public interface IBasePrepareCompletion {
    void onPrepareCompleted(boolean success, DocumentReaderException error);
}
