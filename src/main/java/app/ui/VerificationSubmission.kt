/*
 * Wraps ProfileQuestions with client, user, name, version and locale strings, serialized by Gson
 * under short JSON keys like cid.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class VerificationSubmission(

    @SerializedName("cid")
    val clientId: String,

    @SerializedName("uid")
    val userId: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("ver")
    val version: String,

    @SerializedName("locale")
    val locale: String,

    @SerializedName("submission")
    val submission: ProfileQuestions
)
