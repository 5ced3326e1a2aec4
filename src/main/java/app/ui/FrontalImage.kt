package app.ui

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON key VISIBLE_FRONTAL onto the visibleFrontal string field.
 */
data class FrontalImage(
    @SerializedName("VISIBLE_FRONTAL")
    val visibleFrontal: String
)
