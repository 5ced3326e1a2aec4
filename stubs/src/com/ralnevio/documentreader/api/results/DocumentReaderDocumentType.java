// Stand-in for the document-reader SDK: the recognised document type (dType: 11 passport, 12 ID card).
package com.ralnevio.documentreader.api.results;

public class DocumentReaderDocumentType {
    public int dType;
    public String name;
}
