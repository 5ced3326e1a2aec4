package app.ui

/** A yes/no analytics value. */
enum class YesNo(val value: Int) {
    YES(1),
    NO(0),
}
