/*
 * Gson response whose JSON key "match" maps to isMatch, with an optional error message and code.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class MatchResult(
    @SerializedName("match") val isMatch: Boolean,
    @SerializedName("errorMessage") val errorMessage: String? = null,
    @SerializedName("errorCode") val errorCode: Int? = null
)
