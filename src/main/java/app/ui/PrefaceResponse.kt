/*
 * Gson wrapper for the list under the preface_metrics_result JSON key.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class PrefaceResponse(
    @SerializedName("preface_metrics_result")
    var prefaceMetricsResult: List<MetricsResult>
)
