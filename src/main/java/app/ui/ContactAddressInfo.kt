/*
 * Gson model that carries only a contact address under key contactAddress.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class ContactAddressInfo(
    @SerializedName("contactAddress") val contactAddress: String
)
