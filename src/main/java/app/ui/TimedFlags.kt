package app.ui

/**
 * Each default calls System.currentTimeMillis() on its own, so createdOn and updatedOn may differ
 * by a millisecond. Both timestamps take part in equals, so two default-built instances rarely
 * match.
 */
class TimedFlags(id: Long = 0L,verified: Boolean = false,authenticated: Boolean = false,createdOn: Long = System.currentTimeMillis(),updatedOn: Long = System.currentTimeMillis()) {

    @JvmField var id: Long = id
    @JvmField var verified: Boolean = verified
    @JvmField var authenticated: Boolean = authenticated
    @JvmField var createdOn: Long = createdOn // timestamp
    @JvmField var updatedOn: Long = updatedOn // timestamp

    override fun toString(): String = "gk(d=$id, b=$verified, c=$authenticated, e=$createdOn, a=$updatedOn)"

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + (if (verified) 1 else 0)
        result = result * 31 + (if (authenticated) 1 else 0)
        result = result * 31 + createdOn.hashCode()
        result = result * 31 + updatedOn.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimedFlags) return false
        if (id != other.id) return false
        if (verified != other.verified) return false
        if (authenticated != other.authenticated) return false
        if (createdOn != other.createdOn) return false
        if (updatedOn != other.updatedOn) return false
        return true
    }
}
