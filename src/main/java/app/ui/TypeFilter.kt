/*
 * An enabled flag plus a list of document types, defaulting to on and a passport-only list.
 */
package app.ui

data class TypeFilter(
    var enabled: Boolean = true,
    var types: List<DocumentType> = listOf(DocumentType.PASSPORT),
)
