// Stand-in for the document-reader SDK: the licence the reader is initialised with.
package com.ralnevio.documentreader.api.params;

public class DocReaderConfig {
    private final byte[] license;

    public DocReaderConfig(byte[] license) {
        this.license = license;
    }

    public byte[] getLicense() {
        return license;
    }
}
