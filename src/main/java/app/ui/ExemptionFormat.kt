/*
 * Gson model of one remote format entry: type code, regex pattern and exemption flag.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class ExemptionFormat(
    @SerializedName("type") val type: String,
    @SerializedName("format") val format: String,
    @SerializedName("requestExemption") val requestExemption: Boolean,
)
