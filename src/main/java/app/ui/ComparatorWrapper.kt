/*
 * Gson model that holds a FaceConfig under the JSON key comparator.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class ComparatorWrapper(
    @SerializedName("comparator") val comparator: FaceConfig,
)
