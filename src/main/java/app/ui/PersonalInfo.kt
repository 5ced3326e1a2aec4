package app.ui

import com.google.gson.annotations.SerializedName

/** The applicant's contact details in a submission; only the email is collected. */
data class PersonalInfo(
    @SerializedName("name") val name: String,
    @SerializedName("phones") val phones: List<String>,
    @SerializedName("address") val address: Address,
    @SerializedName("email") val email: String,
    @SerializedName("preferredContact") val preferredContact: ContactType,
    @SerializedName("otherNames") val otherNames: List<String>,
)
