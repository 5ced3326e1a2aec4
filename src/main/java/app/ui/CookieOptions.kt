/*
 * Holds the attribute flags for a cookie, with sameSite taken from SecurePolicy, and gives the
 * class value equality over all seven properties.
 */
package app.ui

class CookieOptions(
    val persistent: Boolean = false,
    val hostOnly: Boolean = true,
    val httpOnly: Boolean = true,
    val sameSite: SecurePolicy = SecurePolicy.Inherit,
    val secure: Boolean = true,
    val allowSubdomains: Boolean = true,
    val partitioned: Boolean = false
) {
    /**
     * Lets callers leave out partitioned, which is then false, the same value as the primary
     * constructor's default.
     */
    constructor(
        persistent: Boolean = false,
        hostOnly: Boolean = true,
        httpOnly: Boolean = true,
        sameSite: SecurePolicy = SecurePolicy.Inherit,
        secure: Boolean = true,
        allowSubdomains: Boolean = true
    ) : this(persistent, hostOnly, httpOnly, sameSite, secure, allowSubdomains, false)

    /**
     * Compares the seven properties one at a time and returns false at the first mismatch; the
     * same instance is equal at once.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CookieOptions) return false
        if (persistent != other.persistent) return false
        if (hostOnly != other.hostOnly) return false
        if (httpOnly != other.httpOnly) return false
        if (sameSite != other.sameSite) return false
        if (secure != other.secure) return false
        if (allowSubdomains != other.allowSubdomains) return false
        return partitioned == other.partitioned
    }

    /**
     * Starts from hostOnly and folds in every property with a multiplier of 31, so objects that
     * are equal under equals get the same hash.
     */
    override fun hashCode(): Int {
        var result = hostOnly.hashCode()
        result = 31 * result + persistent.hashCode()
        result = 31 * result + hostOnly.hashCode()
        result = 31 * result + httpOnly.hashCode()
        result = 31 * result + sameSite.hashCode()
        result = 31 * result + secure.hashCode()
        result = 31 * result + allowSubdomains.hashCode()
        result = 31 * result + partitioned.hashCode()
        return result
    }
}
