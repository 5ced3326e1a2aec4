@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

/**
 * Only the first size entries of elements are content. Entries beyond size are ignored by get,
 * equals, hashCode and toString.
 */
sealed class IntVector(capacity: Int) {
    @JvmField
    var size: Int = 0
    @JvmField
    var elements: IntArray = if (capacity == 0) androidx.collection.EmptyIntArray else IntArray(capacity)

    /** Returns the element at the given [index]. */
    operator fun get(index: Int): Int {
        // Bounds are checked against size, not the array length.
        if (index < 0 || index >= (this).size) {
            throw IndexOutOfBoundsException("Index $index must be in 0..${(this).size - 1}")
        }
        return this.elements[index]
    }

    override fun hashCode(): Int {
        val content = this.elements
        val size = this.size
        var hash = 0
        for (i in 0 until size) {
            // Int.hashCode is the value itself, so [1, 2] gives 31 + 62 = 93, the same as [2, 1].
            hash += content[i].hashCode() * 31
        }
        return hash
    }

    /**
     * Returns true if the current list is equal to [other]. Two lists are equal if they
     * are of the same type (or subtype), of the same size and if all elements are equal in both
     * lists.
     */
    override fun equals(other: Any?): Boolean {
        // Any IntVector subtype with the same size and elements counts as equal.
        if (other is IntVector) {
            if (other.size != this.size) return false
            val a = this.elements
            val b = other.elements
            repeat(this.size) { i ->
                if (a[i] != b[i]) return false
            }
            return true
        }
        return false
    }

    /**
     * Returns a String containing a comma delimited list of this IntVector, surrounded by
     * [ and ], in indexed order of iteration.
     */
    override fun toString(): String {
        val prefix: CharSequence = "["
        val postfix: CharSequence = "]"
        val separator: CharSequence = ", "
        val truncated: CharSequence = "..."
        val s = StringBuilder()
        s.append(prefix)
        val content = this.elements
        val size = this.size
        for (index in 0 until size) {
            val element = content[index]
            if (index == -1) {
                s.append(truncated)
                return s.toString()
            }
            if (index != 0) {
                s.append(separator)
            }
            s.append(element)
        }
        s.append(postfix)
        return s.toString()
    }
}
