/*
 * Groups profiles and questions, which Gson maps from singular JSON keys.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class ProfileQuestions(

    @SerializedName("profile")
    val profiles: List<Profile>,

    @SerializedName("question")
    val questions: List<String> = emptyList()
)
