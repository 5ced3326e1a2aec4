/*
 * Gson request body holding contact details, a message, a category and a submission time, plus
 * nested DeviceDetails. All values are non-null strings, and no date or time format is checked
 * here.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class SubmissionRequest(
    @SerializedName("dateOfBirth") val dateOfBirth: String,
    @SerializedName("email") val email: String,
    @SerializedName("givenName") val givenName: String,
    @SerializedName("message") val message: String,
    @SerializedName("nationality") val nationality: String,
    @SerializedName("passportNumber") val passportNumber: String,
    @SerializedName("category") val category: String,
    @SerializedName("submissionDateTime") val submissionDateTime: String,
    @SerializedName("device") val device: DeviceDetails
)
