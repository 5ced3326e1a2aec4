// Stand-in for the document-reader SDK: one reading of a text field from one source (3 MRZ, 102 chip).
package com.ralnevio.documentreader.api.results;

public class DocumentReaderValue {
    public int sourceType;
    public String value;
    /** The check of this reading: validityStatus 1 ok, 0 failed, 2 not checked. */
    public final FieldCheck field = new FieldCheck();

    public static class FieldCheck {
        public int validityStatus = 2;
    }
}
