// Stand-in for the document-reader SDK: the completion of a chip read.
package com.ralnevio.documentreader.api.completions.rfid;

import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;

public abstract class IRfidReaderCompletion implements IDocumentReaderCompletion {
    public IRfidReaderCompletion() {
    }
}
