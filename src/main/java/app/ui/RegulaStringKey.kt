package app.ui

/** Translation keys of the chip-reading screen. */
enum class RegulaStringKey {
    REGULA_READ_PASSPORT_CHIP_IDLE_TITLE,
    REGULA_READ_PASSPORT_CHIP_IDLE_DESC,
    REGULA_READ_PASSPORT_CHIP_READING_TITLE,
    REGULA_READ_PASSPORT_CHIP_READING_DESC,
}
