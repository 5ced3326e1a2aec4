/*
 * Gson model for a verification reply with all fields nullable, so absent keys become null. The
 * keys "cid" and "authorisedAPI" map to clientId and authorisedApi.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class VerificationResponse(
    @SerializedName("pinVerified") val pinVerified: Boolean?,
    @SerializedName("emailSent") val emailSent: Boolean?,
    @SerializedName("success") val success: Boolean?,
    @SerializedName("authorisedAPI") val authorisedApi: Boolean?,
    @SerializedName("cid") val clientId: String?,
    @SerializedName("errorMessage") val errorMessage: String?,
    @SerializedName("errorCode") val errorCode: String?,
    @SerializedName("coolingOffPeriodLeftInSeconds") val coolingOffPeriodLeftInSeconds: String?
)
