// Stand-in for the document-reader SDK: a PKD file (certificate, list) for chip authentication.
package com.ralnevio.documentreader.api.params.rfid;

public class PKDCertificate {
    public byte[] binaryData;
    public int resourceType;

    public PKDCertificate(byte[] binaryData, int resourceType) {
        this.binaryData = binaryData;
        this.resourceType = resourceType;
    }
}
