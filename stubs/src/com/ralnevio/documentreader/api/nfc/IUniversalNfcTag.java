// Stand-in for the document-reader SDK: a chip that the reader talks to (NFC or a BLE reader).
package com.ralnevio.documentreader.api.nfc;

public interface IUniversalNfcTag {
    void setTransceiveTimeout(int timeout);

    int getTransceiveTimeout();
}
