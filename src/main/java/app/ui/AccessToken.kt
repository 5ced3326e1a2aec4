package app.ui

import com.google.gson.annotations.SerializedName

/** The OAuth2 token reply of POST /oauth2/access_token. */
data class AccessToken(
    @SerializedName("access_token") val accessToken: String = "",
    @SerializedName("token_type") val tokenType: String? = null,
    @SerializedName("expires_in") val expiresIn: Long? = null
)
