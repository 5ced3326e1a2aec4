// Stand-in for the document-reader SDK: an error with the SDK's numeric code.
package com.ralnevio.documentreader.api.errors;

public class DocumentReaderException extends Exception {
    private final int errorCode;

    public DocumentReaderException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
