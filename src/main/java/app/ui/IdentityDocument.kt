/*
 * Holds identity-document fields under fixed JSON key names and serializes itself to a single JSON
 * string. Only assuranceChecks can be reassigned after construction.
 */
package app.ui

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

/**
 * Gson's default settings leave null fields out of the output, so unset nullable values are
 * missing from the JSON rather than written as null.
 */
data class IdentityDocument(
    @SerializedName("VC_Scheme") val vcScheme: String = "EMRTD",
    @SerializedName("VC_Issued_By") val vcIssuedBy: String?,
    @SerializedName("VC_Issue_Date") val vcIssueDate: String?,
    @SerializedName("VC_Optional_Data") val vcOptionalData: String?,
    @SerializedName("Assurance_Level") val assuranceLevel: String?,
    @SerializedName("Assurance_Checks") var assuranceChecks: String,
    @SerializedName("Document_Type") val documentType: String?,
    @SerializedName("Document_Number") val documentNumber: String?,
    @SerializedName("Issuing_State") val issuingState: String?,
    @SerializedName("Optional_Data") val optionalData: String?,
    @SerializedName("Issuing_Authority") val issuingAuthority: String?,
    @SerializedName("Issue_Date") val issueDate: String?,
    @SerializedName("Expiry_Date") val expiryDate: String?,
    @SerializedName("Given_Names") val givenNames: String?,
    @SerializedName("Family_Name") val familyName: String?,
    @SerializedName("Gender") val gender: String?,
    @SerializedName("Date_of_Birth") val dateOfBirth: String?,
    @SerializedName("Nationality") val nationality: String?,
    @SerializedName("MRZ") val mrz: String?,
    @SerializedName("VIZ") val viz: String?,
    @SerializedName("Holder_Image") val holderImage: String?,
    @SerializedName("Place_of_Birth") val placeOfBirth: String?,
    @SerializedName("Signature") val signature: String?,
    @SerializedName("DTC_Encoding") val dtcEncoding: String = "BASE64",
    @SerializedName("DTC_Type") val dtcType: String?,
    @SerializedName("DTC") val dtc: String?
) {

    fun toJson(): String {

        val gson = GsonBuilder()
            .disableHtmlEscaping()
            .create()

        // Gson writes a real newline inside a value as a backslash and 'n', so "A\nB" becomes
        // "A\\nB" in the JSON text. The next step then turns that into "AB".
        var json = gson.toJson(this)

        // Drops escaped line breaks (the two characters '\' and 'n') from the serialized values
        json = json.replace("\\n", "")

        return json
    }
}
