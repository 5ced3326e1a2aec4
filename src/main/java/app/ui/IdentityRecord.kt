/*
 * Models a JSON identity record for Gson: documents, face biometrics, personal info and
 * verification scores under annotated keys.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class IdentityRecord(

    @SerializedName("travelDocument")
    val travelDocuments: List<TravelDocument>,

    @SerializedName("biometrics")
    val biometrics: List<FaceRecord>,

    @SerializedName("personalInfo")
    val personalInfo: PersonalInfo,

    @SerializedName("verification")
    val verification: List<KeyValueScore>
)
