package app.ui

import com.google.gson.annotations.SerializedName

/** The public-IP lookup's answer, {"ip": "..."}. */
data class IpifyResponse(@SerializedName("ip") val ip: String?)
