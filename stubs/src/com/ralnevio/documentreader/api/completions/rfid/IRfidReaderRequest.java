// Stand-in for the document-reader SDK: the app's answers to the chip's requests during a read (a type only here).
package com.ralnevio.documentreader.api.completions.rfid;

public interface IRfidReaderRequest {
}
