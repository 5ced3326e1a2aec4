package app.ui

/**
 * Each default calls System.currentTimeMillis() on its own, so createdAt and updatedAt may differ
 * by a millisecond. Both timestamps take part in equals, so two default-built instances rarely
 * match.
 */
class TimedFlags(id: Long = 0L,flagged: Boolean = false,marked: Boolean = false,createdAt: Long = System.currentTimeMillis(),updatedAt: Long = System.currentTimeMillis()) {

    var id: Long = id
    var flagged: Boolean = flagged
    var marked: Boolean = marked
    var createdAt: Long = createdAt // timestamp
    var updatedAt: Long = updatedAt // timestamp

    override fun toString(): String = "gk(d=$id, b=$flagged, c=$marked, e=$createdAt, a=$updatedAt)"

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + (if (flagged) 1 else 0)
        result = result * 31 + (if (marked) 1 else 0)
        result = result * 31 + createdAt.hashCode()
        result = result * 31 + updatedAt.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimedFlags) return false
        if (id != other.id) return false
        if (flagged != other.flagged) return false
        if (marked != other.marked) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        return true
    }
}
