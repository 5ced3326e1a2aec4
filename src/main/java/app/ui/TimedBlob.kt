/*
 * Pairs an expiry time with optional bytes, comparing and hashing the array by content.
 */
package app.ui

class TimedBlob(
    @JvmField
    var expiresAt: Long,
    @JvmField
    @Transient
    var data: ByteArray? = null
) : Encodable {

    override fun toString(): String {
        return "gF(e=$expiresAt, a=${data.contentToString()})"
    }

    override fun hashCode(): Int {
        // For expiresAt 1 and null data, the hash is 1*31+0 = 31.
        return expiresAt.hashCode() * 31 + (data?.contentHashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimedBlob) return false

        // The byte arrays are compared by content
        return when {
            expiresAt != other.expiresAt -> false
            // Two null arrays count as equal, but a null array and an empty one do not.
            !data.contentEquals(other.data) -> false
            else -> true
        }
    }

    companion object {
        @JvmField
        val DEFAULT_SPEC = DerTag(0, 0, 2)
    }
}
