// Stand-in for the document-reader SDK: the completion of a scan or chip read (action 0 complete,
// 3 cancel, 4 error, 6 timeout).
package com.ralnevio.documentreader.api.completions;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

public interface IDocumentReaderCompletion {
    void onCompleted(int action, DocumentReaderResults results, DocumentReaderException error);
}
