/*
 * Holds one option's title and description; selected can change and starts false.
 */
package app.ui

data class LabeledOption(val title: CharSequence, val description: CharSequence, var selected: Boolean = false)
