/*
 * Builds an analytics Bundle describing the outcome of a face capture and hands it to
 * AppHolder.settings for reporting. sendFaceResult fills the bundle from its arguments, from the
 * ScanState counters and from an ExtrasStore config value, and calls buildFailedMetrics to turn a
 * JSON quality report into a short name list. reportWorkflow is a shortcut that reports with every
 * result field null. Exceptions are passed to onError instead of being thrown, and nothing is
 * reported while AppHolder.settings is null.
 */
package app.ui

import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.JsonObject

object FaceResultAnalytics {

    /**
     * With all result fields null the bundle gets the CANCELLED status and no compliance, score,
     * decision or metrics keys. Only workflow, attempt, take and engagement time are set.
     */
    fun reportWorkflow(
        analytics: FaceResultAnalytics,
        startTime: Long,
        workflow: String
    ) {
        sendFaceResult(
            livenessPassed = null,
            isCompliant = null,
            livenessScore = null,
            decision = null,
            scoreFrr = null,
            scoreFrrThreshold = null,
            startTime = startTime,
            workflow = workflow,
            qualityMetrics = null
        )
    }

    fun sendFaceResult(
        livenessPassed: Boolean?,
        isCompliant: Boolean?,
        livenessScore: String?,
        decision: String?,
        scoreFrr: Double?,
        scoreFrrThreshold: Double?,
        startTime: Long,
        workflow: String,
        qualityMetrics: String?
    ) {
        try {
            val bundle = Bundle()

            // Result status
            if (livenessPassed != null && isCompliant != null) {
                // PASSED needs both flags true: liveness true with compliance false gives FAILED.
                // If either flag is null the else branch records CANCELLED, even when the other
                // flag is set.
                val passed = livenessPassed && isCompliant
                bundle.putString(
                    AnalyticsParam.ID_FACE_RESULT.key,
                    if (passed) ResultStatus.PASSED.value else ResultStatus.FAILED.value
                )
            } else {
                bundle.putString(
                    AnalyticsParam.ID_FACE_RESULT.key,
                    ResultStatus.CANCELLED.value
                )
            }

            // Compliance status
            isCompliant?.let {
                bundle.putInt(
                    AnalyticsParam.ID_FACE_COMPLIANT.key,
                    if (it) YesNo.YES.value else YesNo.NO.value
                )
            }

            // Optional fields
            livenessScore?.let {
                // The score string is parsed as an integer, so a value such as "0.9" throws. The
                // catch below then reports the error and no result event is sent.
                bundle.putInt(
                    AnalyticsParam.ID_FACE_LIVENESS_SCORE.key,
                    it.toInt()
                )
            }

            decision?.let {
                bundle.putString(
                    AnalyticsParam.ID_FACE_DECISION.key,
                    it
                )
            }

            scoreFrr?.let {
                bundle.putDouble(
                    AnalyticsParam.ID_FACE_SCORE_FRR.key,
                    it
                )
            }

            scoreFrrThreshold?.let {
                bundle.putDouble(
                    AnalyticsParam.ID_FACE_SCORE_FRR_THRESHOLD.key,
                    it
                )
            }

            bundle.putString(
                AnalyticsParam.ID_FACE_WORKFLOW.key,
                workflow
            )

            // Failed quality metrics
            buildFailedMetrics(qualityMetrics)?.let {
                // The joined list is cut to its first 100 characters, which can split a metric
                // name.
                bundle.putString(
                    AnalyticsParam.ID_FACE_FAILED_QUALITY_METRICS.key,
                    it.take(100)
                )
            }

            // Attempt tracking
            bundle.putInt(
                AnalyticsParam.ID_FACE_ATTEMPT_NO.key,
                ScanState.attemptCount
            )

            // The config value must be an Int, or the cast throws and the catch skips the event.
            // The take number is one-based: retries 0 gives take 1.
            if ((ExtrasStore.getValue(ConfigKey.FACE_TAKE_COUNT) as Int) > 0) {
                bundle.putInt(
                    AnalyticsParam.ID_FACE_TAKE_NO.key,
                    ScanState.retries + 1
                )
            }

            // Engagement time
            bundle.putLong(
                AnalyticsParam.ID_FACE_ENGAGEMENT_TIME_MSEC.key,
                System.currentTimeMillis() - startTime
            )

            // Engagement time was measured just above, so it covers the span from startTime up to
            // the building of this bundle.
            AppHolder.settings?.onResult(
                AnalyticsEvent.ID_FACE as SessionProvider,
                bundle
            )

        } catch (e: Exception) {
            // Any failure in building or sending the bundle ends here, so a partial bundle is
            // never sent.
            AppHolder.settings?.onError(e)
        }
    }

    /**
     * Builds a comma-separated list of the names of failed quality metrics from the JSON response.
     */
    private fun buildFailedMetrics(json: String?): String? {
        // Returns null for null or blank JSON, a missing "preface_metrics_result" array, a list
        // with no failures, or a parse error. Example: entries blur/FAILED and pose/ok give
        // "blur".
        return try {
            var failed: List<String> = emptyList()

            if (!json.isNullOrBlank()) {
                val result = Gson().fromJson(json, JsonObject::class.java)

                result?.let {
                    val metricsArray = it.getAsJsonArray("preface_metrics_result")

                    if (metricsArray != null) {
                        // An array element that is not a JSON object makes asJsonObject throw, so
                        // the whole result becomes null instead of skipping that element.
                        failed = metricsArray
                            .mapNotNull { element ->
                                val obj = element.asJsonObject

                                // A missing, JSON null or blank status makes the entry drop out,
                                // the same as a missing name.
                                val status = obj.get("complianceStatus")
                                    ?.takeIf { !it.isJsonNull }
                                    ?.asString
                                    ?.takeIf { !it.isBlank() }

                                val name = obj.get("name")
                                    ?.takeIf { !it.isJsonNull }
                                    ?.asString

                                when {
                                    name == null || status == null ->
                                        null

                                    // "OK" is matched in any letter case, so "ok" and "Ok" also
                                    // count as passed and are left out.
                                    status.equals("OK", ignoreCase = true) ->
                                        null

                                    else ->
                                        name
                                }
                            }
                    }
                }
            }

            failed
                .takeIf { it.isNotEmpty() }
                ?.joinToString(",")

        } catch (e: Exception) {
            // Returning null lets sendFaceResult go on without the failed-metrics key.
            AppHolder.settings?.onError(e)
            null
        }
    }
}
