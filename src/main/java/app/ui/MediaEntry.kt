package app.ui

/**
 * Equality and hashing cover all fourteen properties, so two entries match only when every field
 * matches, including details, error and version.
 */
class MediaEntry(id: Long = 0L,enabled: Boolean,visible: Boolean,title: String = "",rating: Double? = null,subtitle: String? = null,label: String = "",tag: String? = "",duration: Long = 0L,note: String? = null,category: String? = null,details: String = "",error: ServiceError? = null,version: Long = 0L) {

    @JvmField var id: Long = id
    @JvmField val enabled: Boolean = enabled
    @JvmField val visible: Boolean = visible
    @JvmField val title: String = title
    @JvmField val rating: Double? = rating
    @JvmField val subtitle: String? = subtitle
    @JvmField val label: String = label
    @JvmField val tag: String? = tag
    @JvmField val duration: Long = duration
    @JvmField val note: String? = note
    @JvmField val category: String? = category
    @JvmField var details: String = details
    @JvmField var error: ServiceError? = error
    @JvmField var version: Long = version

    /**
     * The copy holds the same error reference as the source. id, details, error and version stay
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
                enabled = entry.enabled,
                visible = entry.visible,
                title = entry.title,
                rating = entry.rating,
                subtitle = entry.subtitle,
                label = entry.label,
                tag = tag,
                duration = entry.duration,
                note = entry.note,
                category = entry.category,
                details = entry.details,
                error = entry.error,
                version = entry.version
            )
    }

    override fun toString(): String = "gh(a=$id, f=$enabled, i=$visible, k=$title, o=$rating, d=$subtitle, l=$label, j=$tag, e=$duration, h=$note, c=$category, n=$details, b=$error, g=$version)"

    /**
     * id, details, error and version are var yet feed this hash, so changing one while the entry is a
     * HashSet element or HashMap key leaves it in its old bucket. Null fields add 0 and flags add
     * 1 or 0. Int arithmetic wraps silently on overflow.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + (if (enabled) 1 else 0)
        result = result * 31 + (if (visible) 1 else 0)
        result = result * 31 + title.hashCode()
        result = result * 31 + (rating?.hashCode() ?: 0)
        result = result * 31 + (subtitle?.hashCode() ?: 0)
        result = result * 31 + label.hashCode()
        result = result * 31 + (tag?.hashCode() ?: 0)
        result = result * 31 + duration.hashCode()
        result = result * 31 + (note?.hashCode() ?: 0)
        result = result * 31 + (category?.hashCode() ?: 0)
        result = result * 31 + details.hashCode()
        result = result * 31 + (error?.hashCode() ?: 0)
        result = result * 31 + version.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaEntry) return false
        if (id != other.id) return false
        if (enabled != other.enabled) return false
        if (visible != other.visible) return false
        if (title != other.title) return false
        if (rating != other.rating) return false
        if (subtitle != other.subtitle) return false
        if (label != other.label) return false
        if (tag != other.tag) return false
        if (duration != other.duration) return false
        if (note != other.note) return false
        if (category != other.category) return false
        if (details != other.details) return false
        if (error != other.error) return false
        if (version != other.version) return false
        return true
    }
}
