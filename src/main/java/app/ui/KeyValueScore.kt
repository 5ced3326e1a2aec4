/*
 * Gson-mapped key, value and optional score, compared and hashed by all three fields together.
 */
package app.ui

import com.google.gson.annotations.SerializedName

class KeyValueScore(@SerializedName("key") val key: String?,@SerializedName("value") val value: String?,@SerializedName("score") val score: Double? = null) {

    /**
     * Output uses the labels e, c and a, not the property names.
     */
    override fun toString(): String = "go(e=$key, c=$value, a=$score)"

    override fun hashCode(): Int {
        var result = key?.hashCode() ?: 0
        // Null fields add 0; multiplying by 31 each step makes field order shape the hash.
        result = result * 31 + (value?.hashCode() ?: 0)
        result = result * 31 + (score?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyValueScore) return false
        if (key != other.key) return false
        if (value != other.value) return false
        if (score != other.score) return false
        return true
    }
}
