package app.ui

/** Where InfoCard puts its extra content: above or below the info box. */
enum class ContentPosition {
    TOP,
    BOTTOM,
}
