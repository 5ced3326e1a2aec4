/*
 * Gson model of four passport strings; the JSON keys VLN and TDNumber map to camelCase properties.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class PassportInfo(
    @SerializedName("VLN") val vln: String,
    @SerializedName("TDNumber") val tdNumber: String,
    @SerializedName("nationality") val nationality: String,
    @SerializedName("dateOfBirth") val dateOfBirth: String
)
