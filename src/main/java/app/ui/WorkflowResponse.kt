/*
 * Gson wrapper that nests timing metrics under the workflow JSON key.
 */
package app.ui

import com.google.gson.annotations.SerializedName

data class WorkflowResponse(
    @SerializedName("workflow")
    var workflow: TimingMetrics
)
