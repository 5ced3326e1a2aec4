package app.ui

/**
 * Equality and hashing cover all fourteen properties, so two entries match only when every field
 * matches, including status, error and stamp.
 */
class MediaEntry(id: Long = 0L,flag: Boolean,otherFlag: Boolean,name: String = "",score: Double? = null,subtitle: String? = null,label: String = "",tag: String? = "",refId: Long = 0L,summary: String? = null,group: String? = null,status: String = "",error: ServiceError? = null,stamp: Long = 0L) {

    var id: Long = id
    val flag: Boolean = flag
    val otherFlag: Boolean = otherFlag
    val name: String = name
    val score: Double? = score
    val subtitle: String? = subtitle
    val label: String = label
    val tag: String? = tag
    val refId: Long = refId
    val summary: String? = summary
    val group: String? = group
    var status: String = status
    var error: ServiceError? = error
    var stamp: Long = stamp

    /**
     * The copy holds the same error reference as the source. id, status, error and stamp stay
     * separately mutable on each instance.
     */
    companion object {
        /**
         * Returns a copy of [entry] with only [tag] replaced.
         */
        @JvmStatic
        fun copyWithTag(entry: MediaEntry, tag: String?): MediaEntry =
            MediaEntry(
                id = entry.id,
                flag = entry.flag,
                otherFlag = entry.otherFlag,
                name = entry.name,
                score = entry.score,
                subtitle = entry.subtitle,
                label = entry.label,
                tag = tag,
                refId = entry.refId,
                summary = entry.summary,
                group = entry.group,
                status = entry.status,
                error = entry.error,
                stamp = entry.stamp
            )
    }

    override fun toString(): String = "gh(a=$id, f=$flag, i=$otherFlag, k=$name, o=$score, d=$subtitle, l=$label, j=$tag, e=$refId, h=$summary, c=$group, n=$status, b=$error, g=$stamp)"

    /**
     * id, status, error and stamp are var yet feed this hash, so changing one while the entry is a
     * HashSet element or HashMap key leaves it in its old bucket. Null fields add 0 and flags add
     * 1 or 0. Int arithmetic wraps silently on overflow.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + (if (flag) 1 else 0)
        result = result * 31 + (if (otherFlag) 1 else 0)
        result = result * 31 + name.hashCode()
        result = result * 31 + (score?.hashCode() ?: 0)
        result = result * 31 + (subtitle?.hashCode() ?: 0)
        result = result * 31 + label.hashCode()
        result = result * 31 + (tag?.hashCode() ?: 0)
        result = result * 31 + refId.hashCode()
        result = result * 31 + (summary?.hashCode() ?: 0)
        result = result * 31 + (group?.hashCode() ?: 0)
        result = result * 31 + status.hashCode()
        result = result * 31 + (error?.hashCode() ?: 0)
        result = result * 31 + stamp.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaEntry) return false
        if (id != other.id) return false
        if (flag != other.flag) return false
        if (otherFlag != other.otherFlag) return false
        if (name != other.name) return false
        if (score != other.score) return false
        if (subtitle != other.subtitle) return false
        if (label != other.label) return false
        if (tag != other.tag) return false
        if (refId != other.refId) return false
        if (summary != other.summary) return false
        if (group != other.group) return false
        if (status != other.status) return false
        if (error != other.error) return false
        if (stamp != other.stamp) return false
        return true
    }
}
