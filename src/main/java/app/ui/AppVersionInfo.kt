/*
 * Carries three optional strings about the app's version and install times, read and written by
 * Gson under the annotated keys. equals and hashCode compare all three fields in the same order.
 */
package app.ui

import com.google.gson.annotations.SerializedName

class AppVersionInfo(
    @SerializedName("version")
    val version: String?,
    @SerializedName("firstInstallOn")
    val firstInstallOn: String?,
    @SerializedName("lastUpdateOn")
    val lastUpdateOn: String?,
) {
    override fun toString(): String = "by(a=$version, b=$firstInstallOn, c=$lastUpdateOn)"

    /**
     * With every field null the hash is 0.
     */
    override fun hashCode(): Int {
        var result = version?.hashCode() ?: 0
        result = 31 * result + (firstInstallOn?.hashCode() ?: 0)
        result = 31 * result + (lastUpdateOn?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppVersionInfo) return false
        if (version != other.version) return false
        if (firstInstallOn != other.firstInstallOn) return false
        if (lastUpdateOn != other.lastUpdateOn) return false
        return true
    }
}
