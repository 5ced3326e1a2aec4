// Stand-in for the document-reader SDK: chip-read result codes and their texts.
package com.ralnevio.documentreader.api.enums;

import android.content.Context;

public final class eRFID_ErrorCodes {
    public static final int RFID_ERROR_NO_ERROR = 0x00000001;
    public static final int RFID_ERROR_FAILED = 0x80000001;
    public static final int RFID_ERROR_NO_CHIP_DETECTED = 0x80010001;
    public static final int RFID_ERROR_NOT_AVAILABLE = 0x80010002;
    public static final int RFID_ERROR_SESSION_TERMINATED = 0x80010003;
    public static final int RFID_ERROR_LAYER6_SECURITY_MANAGER = 0x86000000;

    private eRFID_ErrorCodes() {
    }

    public static String getTranslation(Context context, int code) {
        switch (code) {
            case RFID_ERROR_NO_ERROR: return "OK";
            case RFID_ERROR_FAILED: return "Failed";
            case RFID_ERROR_NO_CHIP_DETECTED: return "No chip detected";
            case RFID_ERROR_NOT_AVAILABLE: return "Chip reading is not available";
            case RFID_ERROR_SESSION_TERMINATED: return "Session terminated";
            case RFID_ERROR_LAYER6_SECURITY_MANAGER: return "Access key does not match the chip";
            default: return String.format("Error 0x%08X", code);
        }
    }
}
