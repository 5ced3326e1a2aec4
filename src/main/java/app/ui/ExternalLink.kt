package app.ui

/**
 * The help pages outside the app; key names the entry in the EXTERNAL_LINKS remote config map.
 */
enum class ExternalLink(val key: String) {
    HOW_TO_USE_APP("howToUseApp"),
    ACCESSIBILITY_NOTICE("accessibilityNotice"),
    CONTACT_US("contactUs"),
    FACE_CAPTURE("faceCapture"),
    SCAN_PASSPORT("scanPassport"),
    DATA_PAGE_CHIP_SCAN("dataPageChipScan"),
    FRONT_CHIP_SCAN("frontChipScan"),
    BACK_CHIP_SCAN("backChipScan"),
}
