/*
 * Gson model of an inclusive age range and the threshold that applies within it.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class ThresholdRange(
    @SerializedName("min") val min: Int,
    @SerializedName("max") val max: Int,
    @SerializedName("threshold") val threshold: Double
)
