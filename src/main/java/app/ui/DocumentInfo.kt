/*
 * Gson-mapped record of three string fields, each read from the JSON key of the same name.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class DocumentInfo(
    @SerializedName("documentNumber")
    val documentNumber: String,
    @SerializedName("issuingState")
    val issuingState: String,
    @SerializedName("birthDate")
    val birthDate: String
)
