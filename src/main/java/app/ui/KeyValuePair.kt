/*
 * SerializedName fixes the JSON keys, so renaming either property keeps the format.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class KeyValuePair(
    @SerializedName("key") val key: String?,
    @SerializedName("value") val value: String?
)
