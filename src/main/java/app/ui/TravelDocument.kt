/*
 * Describes one travel document as Gson reads it from JSON: a primary flag, identity and validity
 * fields, and optional verification scores and extra key-value data.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class TravelDocument(

    @SerializedName("primary")
    val primary: Boolean,

    @SerializedName("capturedOn")
    val capturedOn: String?,

    @SerializedName("no")
    val number: String?,

    @SerializedName("type")
    val documentType: String?,

    @SerializedName("givenNames")
    val givenNames: String?,

    @SerializedName("familyName")
    val familyName: String?,

    @SerializedName("nationality")
    val nationality: String?,

    @SerializedName("issuingState")
    val issuingState: String?,

    @SerializedName("birthDate")
    val birthDate: String?,

    @SerializedName("sex")
    val sex: String?,

    @SerializedName("issueDate")
    val issueDate: String?,

    @SerializedName("expiryDate")
    val expiryDate: String?,

    @SerializedName("personalNo")
    val personalNo: String?,

    @SerializedName("mrz")
    val mrz: String?,

    @SerializedName("issuingAuthority")
    val issuingAuthority: String?,

    @SerializedName("placeOfBirth")
    val placeOfBirth: String?,

    @SerializedName("verification")
    val verification: List<KeyValueScore>?,

    @SerializedName("additionalData")
    val additionalData: List<KeyValuePair>?
)
