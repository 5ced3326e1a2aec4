// Stand-in for the document-reader SDK: a text field with its readings from each source.
package com.ralnevio.documentreader.api.results;

import java.util.ArrayList;
import java.util.List;

public class DocumentReaderTextField {
    public int fieldType;
    public String value;
    public int validityStatus = 2;
    public List<DocumentReaderValue> values = new ArrayList<>();

    public DocumentReaderValue valueOf(int sourceType) {
        for (DocumentReaderValue v : values) {
            if (v.sourceType == sourceType) {
                return v;
            }
        }
        return null;
    }
}
