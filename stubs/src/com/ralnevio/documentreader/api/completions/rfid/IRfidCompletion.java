// Stand-in for the document-reader SDK: progress and completion of a chip read through a given tag.
package com.ralnevio.documentreader.api.completions.rfid;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.results.DocumentReaderNotification;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

public interface IRfidCompletion {
    void onProgress(DocumentReaderNotification notification);

    void onCompleted(int action, DocumentReaderResults results, DocumentReaderException error);
}
