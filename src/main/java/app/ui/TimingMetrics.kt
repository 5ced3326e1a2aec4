/*
 * Pair of timing values that Gson reads from snake_case JSON keys ending in before_collection.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class TimingMetrics(
    @SerializedName("compliance_time_before_collection")
    var complianceTimeBeforeCollection : Double,
    @SerializedName("evaluation_time_before_collection")
    var evaluationTimeBeforeCollection: Double
)
