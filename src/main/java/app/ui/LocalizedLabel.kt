package app.ui

/** A country code and its English name. */
data class LocalizedLabel(val key: String, val label: String)
