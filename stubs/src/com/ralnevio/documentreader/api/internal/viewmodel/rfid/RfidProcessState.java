// Stand-in for the document-reader SDK: the chip screen's process state (a type only here).
package com.ralnevio.documentreader.api.internal.viewmodel.rfid;

public enum RfidProcessState {
}
