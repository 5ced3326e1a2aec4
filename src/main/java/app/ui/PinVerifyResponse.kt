/*
 * Gson model of a PIN verification reply. Every field is nullable because any key may be missing.
 * JSON authorisedAPI maps to authorised, and the cooling-off time arrives as a string.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class PinVerifyResponse(
    @SerializedName("pinVerified") val pinVerified: Boolean?,
    @SerializedName("emailSent") val emailSent: Boolean?,
    @SerializedName("success") val success: Boolean?,
    @SerializedName("authorisedAPI") val authorised: Boolean?,
    @SerializedName("cid") val cid: String?,
    @SerializedName("errorMessage") val errorMessage: String?,
    @SerializedName("errorCode") val errorCode: String?,
    @SerializedName("coolingOffPeriodLeftInSeconds") val coolingOffPeriodLeftInSeconds: String?,
)
