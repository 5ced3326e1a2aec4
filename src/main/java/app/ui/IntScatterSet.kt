/*
 * Gives a set of ints, stored in an open-addressing table, value-based equality, hashing and text
 * output. metadata packs one control byte per slot, eight to a Long group, and slots holds the
 * value for byte j of group i at index 8*i+j. Each method scans the groups and skips those with no
 * used byte. equals also probes the other set's table for each element until a tag match is
 * confirmed or an empty marker is reached.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

// Marks the high bit of every byte in a metadata group
private const val MSB_MASK = -0x7f7f7f7f7f7f7f80L

// Marks the low bit of every byte in a metadata group
private const val LSB_MASK = 0x0101010101010101L

/**
 * A set of ints kept in an open-addressing table described by metadata groups.
 */
sealed class IntScatterSet {

    /** Mask used to wrap probe positions into the table */
    @JvmField
    var capacity: Int = 0

    /** Number of values in the set */
    @JvmField
    var size: Int = 0

    /** One metadata byte per slot; a byte below 0x80 marks a used slot */
    @JvmField
    var metadata: LongArray = androidx.collection.EmptyGroup

    @JvmField
    var slots: IntArray = androidx.collection.EmptyIntArray

    /**
     * Sums element hashes over used slots, so the result does not depend on slot order or
     * capacity, and equal sets hash alike.
     */
    override fun hashCode(): Int {
        val elements = slots
        val m = metadata
        val lastIndex = m.size - 2
        var h = 0
        for (i in 0..lastIndex) {
            var slot = m[i]
            // A group is skipped only when each of its eight bytes has the high bit set and the
            // low bit clear, so none of its slots is used.
            if (((slot.inv() shl 7) and slot and MSB_MASK) != MSB_MASK) {
                // This is 8 before the last scanned group and 7 on it. With lastIndex 1, i=0 gives
                // inv(-1)=0, so 8; i=1 gives inv(0)=-1, ushr 31 yields 1, so 7.
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until bitCount) {
                    if ((slot and 0xFFL) < 0x80L) {
                        h += elements[(i shl 3) + j].hashCode()
                    }
                    slot = slot shr 8
                }
                if (bitCount != 8) return h
            }
        }
        return h
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is IntScatterSet) {
            return false
        }

        // With equal sizes, finding every element of this set in other is enough to prove
        // equality.
        if (other.size != size) return false
        val elements = slots
        val m = metadata
        val lastIndex = m.size - 2
        for (i in 0..lastIndex) {
            var slot = m[i]
            if (((slot.inv() shl 7) and slot and MSB_MASK) != MSB_MASK) {
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until bitCount) {
                    if ((slot and 0xFFL) < 0x80L) {
                        val element = elements[(i shl 3) + j]
                        // Probe the other set's table for this element
                        val hash = element.hashCode() * -862048943
                        // The bits above the lowest seven, masked by capacity, choose the starting
                        // slot; the lowest seven bits are the tag compared with metadata bytes.
                        val mixed = hash xor (hash shl 16)
                        val probeMask = other.capacity
                        var probeOffset = (mixed ushr 7) and probeMask
                        var probeIndex = 0
                        probe@ while (true) {
                            val otherMetadata = other.metadata
                            val groupIndex = probeOffset shr 3
                            val shift = (probeOffset and 7) shl 3
                            // Reads eight metadata bytes starting at any slot by joining two
                            // adjacent Longs. Offset 13 gives groupIndex 1 and shift 40, taking
                            // bytes 5 to 7 of metadata[1] and bytes 0 to 4 of metadata[2]. When
                            // shift is 0 the mask term is zero, so the shl 64 (which Kotlin treats
                            // as shl 0) adds nothing.
                            val group = ((otherMetadata[groupIndex + 1] shl (64 - shift)) and (-shift.toLong() shr 63)) or
                                (otherMetadata[groupIndex] ushr shift)
                            val diff = ((mixed and 0x7f).toLong() * LSB_MASK) xor group
                            // Sets the high bit of each byte whose tag equals the element's tag;
                            // each candidate is then checked against slots.
                            var matches = (diff - LSB_MASK) and diff.inv() and MSB_MASK
                            while (matches != 0L) {
                                // Trailing zeros divided by 8 give the matching byte's position in
                                // the group, which is added to the probe start and wrapped by the
                                // mask.
                                val index = ((matches.countTrailingZeroBits() shr 3) + probeOffset) and probeMask
                                if (other.slots[index] == element) {
                                    if (index >= 0) break@probe
                                    return false
                                }
                                matches = matches and (matches - 1L)
                            }
                            // An empty slot in the group ends the probe sequence
                            if ((group and (group.inv() shl 6) and MSB_MASK) != 0L) {
                                // Reaching an empty marker without a match means other lacks this
                                // element.
                                return false
                            }
                            probeIndex += 8
                            // Steps grow by 8 each round. From offset 5 with mask 31 the probe
                            // visits 5, 13, 29, then 21.
                            probeOffset = (probeOffset + probeIndex) and probeMask
                        }
                    }
                    slot = slot shr 8
                }
                if (bitCount != 8) return true
            }
        }

        return true
    }

    /**
     * Lists used slots in table order rather than insertion order.
     */
    override fun toString(): String {
        val prefix: CharSequence = "["
        val postfix: CharSequence = "]"
        val separator: CharSequence = ", "
        val truncated: CharSequence = "..."
        val s = StringBuilder()
        s.append(prefix)
        val elements = slots
        val m = metadata
        val lastIndex = m.size - 2
        var count = 0
        groups@ for (i in 0..lastIndex) {
            var slot = m[i]
            if (((slot.inv() shl 7) and slot and MSB_MASK) != MSB_MASK) {
                val bitCount = 8 - ((i - lastIndex).inv() ushr 31)
                for (j in 0 until bitCount) {
                    if ((slot and 0xFFL) < 0x80L) {
                        val element = elements[(i shl 3) + j]
                        if (count == -1) {
                            s.append(truncated)
                            return s.toString()
                        }
                        if (count != 0) {
                            s.append(separator)
                        }
                        s.append(element)
                        count++
                    }
                    slot = slot shr 8
                }
                if (bitCount != 8) break@groups
            }
        }
        s.append(postfix)
        return s.toString()
    }
}
