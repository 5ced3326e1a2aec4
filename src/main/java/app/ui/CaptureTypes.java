/*
 * Holds four capture kinds and two mode names as strings, set in the static initializer when the
 * class loads. The fields are not final, so they are not compile-time constants and cannot be
 * switch case labels.
 */
package app.ui;

public final class CaptureTypes {
    public static String FACE_TYPE;
    public static String DOCUMENT_OCR_TYPE;
    public static String DOCUMENT_RFID_TYPE;
    public static String VOICE_TYPE;
    public static String CHARLIE_MODE;
    public static String FOXTROT_MODE;
    static {
        CaptureTypes.FACE_TYPE = "FACE";
        CaptureTypes.DOCUMENT_OCR_TYPE = "DOCUMENT_OCR";
        CaptureTypes.DOCUMENT_RFID_TYPE = "DOCUMENT_RFID";
        CaptureTypes.VOICE_TYPE = "VOICE";
        CaptureTypes.CHARLIE_MODE = "Charlie";
        CaptureTypes.FOXTROT_MODE = "Foxtrot";
    }
}
