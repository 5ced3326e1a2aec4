/*
 * Mutable scan options; the default template enables Passport, and the default validator accepts
 * any non-empty string whatever the document type.
 */
package app.ui

data class ScanOptions(
    var entries: List<Rule>?       = null,
    var template: String           = "{\n\"Passport\":true\n}",
    var enabled: Boolean           = false,
    var mode: TextFormatter?          = null,
    var verbose: Boolean           = false,
    var validator: (DocumentType, String) -> Boolean = { _, s -> s.isNotEmpty() },
    var label: String?             = null,
)
