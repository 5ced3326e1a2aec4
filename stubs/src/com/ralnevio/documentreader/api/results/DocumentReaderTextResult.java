// Stand-in for the document-reader SDK: all text fields and their overall status (1 ok, 0 failed, 2 not checked).
package com.ralnevio.documentreader.api.results;

import java.util.ArrayList;
import java.util.List;

public class DocumentReaderTextResult {
    public int status = 2;
    public List<DocumentReaderTextField> fields = new ArrayList<>();
}
