package app.ui

import com.google.gson.Gson

/**
 * The document report sent with the enrolment: how the document was read, which checks passed,
 * the fields read from it, its raw reader result, the signature image and the DTC data.
 */
data class ReportPayload(
    val chipMode: String,
    val readerId: String,
    val readerModel: String,
    val readerLocation: String,
    val errorCount: String,
    val verificationCodes: String,
    val documentClassCode: String?,
    val givenNames: String?,
    val surname: String?,
    val sex: String?,
    val dateOfBirth: String?,
    val nationalityCode: String?,
    val nationality: String?,
    val dateOfExpiry: String?,
    val dateOfIssue: String?,
    val issuingStateName: String?,
    val issuingStateCode: String?,
    val authority: String?,
    val placeOfBirth: String?,
    val personalNumber: String?,
    val documentNumber: String,
    val rawResult: String?,
    val signature: String?,
    val reportTypeName: String,
    val dtcData: String?,
) {
    fun toJson(): String = Gson().toJson(this)
}
