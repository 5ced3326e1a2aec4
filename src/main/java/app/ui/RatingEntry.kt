package app.ui

/**
 * checked has three states. Null adds 0 to the hash while false adds Boolean's 1237, so unset and
 * false never compare equal.
 */
class RatingEntry(id: Long = 0L,value: Float? = null,otherValue: Float? = null,checked: Boolean? = null,status: String = "",error: ServiceError? = null,stamp: Long = 0L) {

    var id: Long = id
    val value: Float? = value
    val otherValue: Float? = otherValue
    var checked: Boolean? = checked
    var status: String = status
    var error: ServiceError? = error
    var stamp: Long = stamp

    override fun toString(): String = "gi(c=$id, g=$value, e=$otherValue, j=$checked, d=$status, b=$error, a=$stamp)"

    /**
     * Mutating id, checked, status, error or stamp changes this value, so none may change while
     * the entry is a hash key.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + (value?.hashCode() ?: 0)
        result = result * 31 + (otherValue?.hashCode() ?: 0)
        result = result * 31 + (checked?.hashCode() ?: 0)
        result = result * 31 + status.hashCode()
        result = result * 31 + (error?.hashCode() ?: 0)
        result = result * 31 + stamp.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RatingEntry) return false
        if (id != other.id) return false
        if (value != other.value) return false
        if (otherValue != other.otherValue) return false
        if (checked != other.checked) return false
        if (status != other.status) return false
        if (error != other.error) return false
        if (stamp != other.stamp) return false
        return true
    }
}
