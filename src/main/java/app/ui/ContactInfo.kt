/*
 * Gson model that pairs a contact address with a PIN for serialization.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class ContactInfo(
    @SerializedName("contactAddress") val contactAddress: String,
    @SerializedName("pin") val pin: String
)
