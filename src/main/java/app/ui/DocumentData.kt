/*
 * Mutable record of one read travel document, covering personal fields, document fields, photo and
 * image references, chip presence and a status. Only accessNumber and documentType are fixed after
 * construction, and every text field may be null.
 */
package app.ui

data class DocumentData(
    var timestamp: Long,
    var masked: Boolean,
    var position: Long,
    val accessNumber: String?,
    var gender: String?,
    var firstName: String?,
    var surname: String?,
    var dateOfBirth: String?,
    var personalNumber: String?,
    var dateOfExpiry: String?,
    var optionalData: String?,
    var documentNumber: String?,
    var nationality: String?,
    val documentType: String?,
    var issuingAuthority: String?,
    var photoData: String?,
    var remarks: String?,
    var chipPresent: Boolean,
    var trace: String?,
    var securityStatus: DocumentType,
    var imageId: String?,
)
