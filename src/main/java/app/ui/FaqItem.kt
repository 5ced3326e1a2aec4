package app.ui

/**
 * One question and its answer; the description may hold HTML markup.
 */
data class FaqItem(val title: String, val description: String)
