/*
 * Gson-mapped pair of a type string and an integer result, compared and hashed by both fields.
 */
package app.ui

import com.google.gson.annotations.SerializedName

class ResultEnvelope(@SerializedName("type") val type: String?,@SerializedName("result") val result: Int?) {

    override fun toString(): String = "gn(c=$type, a=$result)"

    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        // The qualifier this is needed because the local var result shadows the property of the
        // same name.
        result = result * 31 + (this.result?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResultEnvelope) return false
        if (type != other.type) return false
        if (result != other.result) return false
        return true
    }
}
