/*
 * Gson model that wraps an AttributesHolder under the JSON key data.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class DataWrapper(
    @SerializedName("data") val data: AttributesHolder
)
