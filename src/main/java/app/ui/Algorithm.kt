package app.ui

import com.google.gson.annotations.SerializedName

/**
 * The comparison algorithm a comparator is asked to use, by name.
 */
data class Algorithm(@SerializedName("name") val name: String)
