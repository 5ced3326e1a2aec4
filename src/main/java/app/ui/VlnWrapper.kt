/*
 * Gson model holding the single "VLN" string from a JSON body.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class VlnWrapper(@SerializedName("VLN") val vln: String)
