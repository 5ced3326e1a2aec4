/*
 * Gson request body comparing a gallery image with a probe image, each wrapped in FrontalImage.
 */
package app.ui

import com.google.gson.annotations.SerializedName

/**
 * The primary constructor is private, so callers must use the Base64 constructor below.
 */
data class VerificationRequest private constructor(
    @SerializedName("gallery")
    val gallery: FrontalImage,
    @SerializedName("workflow")
    val workflow: ComparatorWrapper?,
    @SerializedName("probe")
    val probe: FrontalImage,
    @SerializedName("vln")
    val vln: String?,
    @SerializedName("age")
    val age: Int?,
    @SerializedName("source")
    val source: Source?,
) {
    /**
     * Always sets workflow to null and requires non-null vln, age and source. With Gson's default
     * settings the null workflow is left out of the JSON.
     */
    constructor(galleryBase64: String,
                probeBase64: String,
                vln: String,
                age: Int,
                source: Source) : this(
        FrontalImage(galleryBase64),
        null,
        FrontalImage(probeBase64),
        vln,
        age,
        source
    )
}
