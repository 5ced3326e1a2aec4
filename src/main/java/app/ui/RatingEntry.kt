package app.ui

/**
 * favorite has three states. Null adds 0 to the hash while false adds Boolean's 1237, so unset and
 * false never compare equal.
 */
class RatingEntry(id: Long = 0L,minRating: Float? = null,maxRating: Float? = null,favorite: Boolean? = null,status: String = "",error: ServiceError? = null,stamp: Long = 0L) {

    @JvmField var id: Long = id
    @JvmField val minRating: Float? = minRating
    @JvmField val maxRating: Float? = maxRating
    @JvmField var favorite: Boolean? = favorite
    @JvmField var status: String = status
    @JvmField var error: ServiceError? = error
    @JvmField var stamp: Long = stamp

    override fun toString(): String = "gi(c=$id, g=$minRating, e=$maxRating, j=$favorite, d=$status, b=$error, a=$stamp)"

    /**
     * Mutating id, favorite, status, error or stamp changes this minRating, so none may change while
     * the entry is a hash key.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + (minRating?.hashCode() ?: 0)
        result = result * 31 + (maxRating?.hashCode() ?: 0)
        result = result * 31 + (favorite?.hashCode() ?: 0)
        result = result * 31 + status.hashCode()
        result = result * 31 + (error?.hashCode() ?: 0)
        result = result * 31 + stamp.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RatingEntry) return false
        if (id != other.id) return false
        if (minRating != other.minRating) return false
        if (maxRating != other.maxRating) return false
        if (favorite != other.favorite) return false
        if (status != other.status) return false
        if (error != other.error) return false
        if (stamp != other.stamp) return false
        return true
    }
}
