/*
 * Snapshot of the document reader SDK's version and license details. Each default calls
 * DocumentReader.Instance() when an object is built, and a missing version or database gives null
 * fields.
 */
package app.ui

import com.ralnevio.documentreader.api.DocumentReader
import java.util.Date

data class DocumentReaderInfo(
    var apiVersion: String? = DocumentReader.Instance().version?.api,
    var coreVersion: String? = DocumentReader.Instance().version?.core,
    var coreMode: String? =  DocumentReader.Instance().version?.coreMode,
    var databaseID:String? = DocumentReader.Instance().version?.database?.databaseID,
    var databaseVersion: String? = DocumentReader.Instance().version?.database?.version,
    var expiryDate: Date? = DocumentReader.Instance().license().expiryDate
)
