/*
 * Gson model holding a list of FaceType values and an Algorithm.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class FaceConfig(
    @SerializedName("face_types") val faceTypes: List<FaceType>,
    @SerializedName("algorithm") val algorithm: Algorithm
)
