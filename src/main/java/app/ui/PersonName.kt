/*
 * Models a person's name fields, which Gson fills from the annotated JSON keys. All four are
 * nullable vals starting as null, and equality and hashing span every field.
 */
package app.ui

import com.google.gson.annotations.SerializedName

class PersonName {
    @SerializedName("familyName")
    val familyName: String? = null

    @SerializedName("sex")
    val sex: String? = null

    @SerializedName("givenNames")
    val givenNames: String? = null

    @SerializedName("reason")
    val reason: String? = null

    /**
     * The printed labels are short letters, not the property names, so log output won't show which
     * field is which.
     */
    override fun toString(): String = "bw(d=$givenNames, b=$familyName, a=$sex, c=$reason)"

    /**
     * Treats a null field as hash 0. equals, likewise, compares nulls normally.
     */
    override fun hashCode(): Int {
        // Example: givenNames "A" (hash 65) with the rest null gives 65 * 31^3 = 1,936,415.
        var result = givenNames?.hashCode() ?: 0
        result = 31 * result + (familyName?.hashCode() ?: 0)
        result = 31 * result + (sex?.hashCode() ?: 0)
        result = 31 * result + (reason?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PersonName) return false
        if (givenNames != other.givenNames) return false
        if (familyName != other.familyName) return false
        if (sex != other.sex) return false
        if (reason != other.reason) return false
        return true
    }
}
