package app.ui

/**
 * The kind of travel document a scan found; [category] is the key of its name, as used in the
 * document-type settings (e.g. {"Passport":true}).
 */
enum class DocumentType(@JvmField val category: String) {
    PASSPORT("Passport"),
    VISA("Visa"),
    NATIONAL_ID("National ID"),
    DRIVER_LICENSE("Driver Licence"),
    BARCODE("Barcode"),
}
