/*
 * Gson model that maps a JSON attributes object to a map with nullable values.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class AttributesHolder(
    @SerializedName("attributes") val attributes: Map<String, Any?>
)
