package app.ui

import com.google.gson.annotations.SerializedName

/** When a submission was made, by the server clock. */
data class SubmissionTime(@SerializedName("dateTime") val dateTime: String)
