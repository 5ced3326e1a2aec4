/*
 * Holds a postal address that Gson fills from the JSON keys named in the annotations. Country is
 * the only required field. Equality and hashing both cover all six fields, so two addresses are
 * equal only when every field matches, and equal addresses hash alike.
 */
package app.ui

import com.google.gson.annotations.SerializedName

class Address(@SerializedName("country") val country: String) {
    /**
     * These nullable fields start as null and are vals, so only reflective deserialization such as
     * Gson's gives them other values.
     */
    @SerializedName("line1")
    val line1: String? = null

    @SerializedName("city")
    val city: String? = null

    @SerializedName("state")
    val state: String? = null

    @SerializedName("postalCode")
    val postalCode: String? = null

    @SerializedName("countryCode")
    val countryCode: String? = null

    override fun toString(): String =
        "bz(c=$line1, e=$city, f=$state, a=$postalCode, d=$country, b=$countryCode)"

    /**
     * Example: country "X" (hash 88) with every other field null gives 31 * 88 = 2728.
     */
    override fun hashCode(): Int {
        var result = line1?.hashCode() ?: 0
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (state?.hashCode() ?: 0)
        result = 31 * result + (postalCode?.hashCode() ?: 0)
        result = 31 * result + country.hashCode()
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Address) return false
        if (line1 != other.line1) return false
        if (city != other.city) return false
        if (state != other.state) return false
        if (postalCode != other.postalCode) return false
        if (country != other.country) return false
        if (countryCode != other.countryCode) return false
        return true
    }
}
