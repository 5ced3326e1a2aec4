/*
 * Groups a document-type filter, a toggle and processing parameters, each default-constructed.
 */
package app.ui

data class ScanSettings(
    var filter: TypeFilter = TypeFilter(),
    var toggle: Toggle = Toggle(),
    val settings: ProcessParams = ProcessParams(),
)
