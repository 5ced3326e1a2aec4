/*
 * Sends face-analysis and face-comparison requests to a remote service and returns the results
 * through callbacks. Companion helpers read device and session values such as the stored VLN,
 * source, nationality, detected country and camera side, and most of these reads are wrapped so
 * that an exception is reported to Crashlytics and replaced by a fallback. fetchJson splices those
 * values into a JSON string from the caller and collects AiaClient.fetchJson. fetchPair builds a
 * VerificationRequest from two text messages, adds extra fields and collects createCompareFlow.
 * Both do their work on GlobalScope with Dispatchers.IO and write thresholds into ScanState, so
 * every callback except fetchPair's wrong-type error arrives on a background thread.
 */
package app.ui

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Passes the same CaptureOptions to ApiRequestHandler that it keeps in the public context field.
 */
class FaceAnalyzer(@JvmField var context: CaptureOptions) : ApiRequestHandler(context) {
    companion object {
        @JvmField
        var defaultSource: Source = Source.VIZ
        /**
         * Trims the stored value and keeps at most six characters, so "  ABCDEFGH " becomes
         * "ABCDEFGH" and then "ABCDEF"; a blank value or an exception yields "AUI".
         */
        private fun readVln(): String = try {
            val value = SubmissionStore.getSecureValue(EventType.VLN).trim()
            if (value.isBlank()) "AUI" else value.take(6)
        } catch (e: Exception) {
            // The Crashlytics call has its own guard, so a failure while reporting cannot escape
            // and the fallback is still returned.
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (ex: Exception) {
            }
            "AUI"
        }

        /**
         * Source.valueOf throws for any string that does not exactly match a constant name, and
         * such values fall back to defaultSource.
         */
        private fun readSource(): Source = try {
            Source.valueOf(SubmissionStore.getSecureValue(EventType.SOURCE))
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (ex: Exception) {
            }
            defaultSource
        }

        /**
         * A null description or any exception yields an empty string; otherwise the description is
         * trimmed.
         */
        private fun readNationality(): String = try {
            AppHolder.tracker.getResult().description?.trim() ?: ""
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (ex: Exception) {
            }
            ""
        }

        /**
         * The answer comes from the ScanState flag, and "front" is the fallback on error.
         */
        private fun readCameraFacing(): String = try {
            if (ScanState.isFrontCamera) "front" else "rear"
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (ex: Exception) {
            }
            "front"
        }

        /**
         * These public getters only delegate to the guarded private readers.
         */
        fun getVln(): String = readVln()

        fun getNationality(): String = readNationality()

        fun getCameraFacing(): String = readCameraFacing()

        /**
         * Unlike the other getters, this read has no try/catch, so an exception from
         * SubmissionStore reaches the caller; the value is only trimmed.
         */
        fun getDetectedCountry(): String = SubmissionStore.getSecureValue(EventType.DETECTED_COUNTRY).trim()

        /**
         * Both threshold getters return 0.0, which fetchJson and fetchPair use as the starting
         * threshold before any value comes from the server.
         */
        fun getDefaultThreshold(): Double = 0.0

        fun getDefaultThresholdValue(): Double = getDefaultThreshold()

        /**
         * Writes the JSON to a file only when Callbacks.isEnableLogs is set and otherwise does
         * nothing.
         */
        fun logDebug(tag: String, json: String, suffix: String) {
            if (Callbacks.isEnableLogs) {
                FileUtils.saveJsonToFile(tag, json, suffix)
            }
        }

        /**
         * When a base URL B is configured the result is B followed by path, with no separator
         * added; without one the bare path is returned.
         */
        fun withBaseUrl(path: String): String {
            val baseUrl = ApiClient.config.baseUrl
            return if (baseUrl != null) "$baseUrl$path" else path
        }

        /**
         * Returns true only for HTTP 403; null and every other code give false.
         */
        fun isForbidden(code: Int?): Boolean {
            return code != null && code == 403
        }

        /**
         * Serializes the model, parses it back into a JsonObject and adds the two fields,
         * replacing any properties that already have those names.
         */
        fun toJsonWithFields(model: VerificationRequest, nat: String, country: String): String {
            val json = Gson().toJson(model)
            val jsonObject = JsonParser.parseString(json).asJsonObject
            jsonObject.addProperty("nationality", nat)
            jsonObject.addProperty("detectedCountry", country)
            return jsonObject.toString()
        }

        /**
         * The returned flow is cold: nothing is sent until it is collected, and each collection
         * posts body to /biometrics/compare once and emits one Result2. The request block runs
         * inside AuthManager.callSafely, with ResultMapper as the mapper.
         */
        fun createCompareFlow(analyzer: FaceAnalyzer, body: String?): Flow<Result2<VerificationResult>> {
            val mapper = ResultMapper
            return kotlinx.coroutines.flow.flow {
                val result = AuthManager.callSafely({
                    val httpClient = ApiClient.client
                    val url = FaceAnalyzer.withBaseUrl("/biometrics/compare")
                    val response = httpClient.post(url) {
                        setBody(body)
                    }
                    val responseJson = response.bodyAsText()
                    Gson().fromJson(responseJson, VerificationResult::class.java)
                }, mapper)
                emit(result)
            }
        }
    }

    /**
     * Adds device and session values to the request, resets the ScanState thresholds, and calls
     * callback with the response object on success, or with null after an API error or a failure.
     */
    override fun fetchJson(json: String, callback: (JsonObject?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            val vln = FaceAnalyzer.getVln()
            // ScanState.lastIndex is what gets sent as the age field.
            val age = ScanState.lastIndex
            val camera = FaceAnalyzer.getCameraFacing()
            val nationality = FaceAnalyzer.getNationality()
            val detectedCountry = FaceAnalyzer.getDetectedCountry()
            // Device fields are inserted right after the opening brace of the request JSON
            val injectedFields =
                "{\"vln\": \"$vln\", \"age\": $age, \"camera\": \"$camera\", \"nationality\": \"$nationality\", \"detectedCountry\": \"$detectedCountry\","
            // replaceFirst swaps only the first "{", so json must begin with its top-level object;
            // {"a":1} becomes {"vln": "...", ..., "detectedCountry": "...","a":1}. Because
            // injectedFields ends in a comma, the original object needs at least one property.
            val modifiedJson = json.replaceFirst("{", injectedFields)
            val thresholdValue = FaceAnalyzer.getDefaultThresholdValue()
            // Both thresholds are set to the default 0.0, which overwrites any values left by an
            // earlier fetchPair.
            ScanState.setThresholds(FaceAnalyzer.getDefaultThresholdValue(), thresholdValue)
            val flow = AiaClient.fetchJson(modifiedJson)
            val tag = "AIAAnalyze"
            // The request is logged inside emit, so the log is written once for each emitted
            // value, after the response arrives.
            flow.collect(object : FlowCollector<Result2<JsonObject>?> {
                override suspend fun emit(value: Result2<JsonObject>?) {
                    FaceAnalyzer.logDebug(tag, modifiedJson, "request")
                    if (value is Result2.Success) {
                        val json = value.value
                        FaceAnalyzer.logDebug(tag, json.toString(), "response")
                        callback(json)
                    }
                    // A 403 API error also shows the unsupported-device screen, and every API
                    // error or failure ends with callback(null). A null value matches no branch,
                    // so callback is not called for it.
                    if (value is Result2.ApiError) {
                        val code = value.code
                        value.message
                        if (FaceAnalyzer.isForbidden(code)) {
                            MainApplication.getInstance().showUnsupportedDevice()
                        }
                        callback(null)
                    } else if (value is Result2.Failure) {
                        value.message
                        if (FaceAnalyzer.isForbidden(null as Int?)) {
                            MainApplication.getInstance().showUnsupportedDevice()
                        }
                        callback(null)
                    }
                }
            })
        }
    }

    /**
     * Works only when both messages are TextMessage. Any other pairing gets an error RatingEntry
     * right away on the calling thread, and no request is sent.
     */
    override fun fetchPair(first: MessageBase, second: MessageBase, result: (RatingEntry) -> Unit) {
        if (first is TextMessage && second is TextMessage) {
            val vln = FaceAnalyzer.getVln()
            val age = ScanState.lastIndex
            val nationality = FaceAnalyzer.getNationality()
            val detectedCountry = FaceAnalyzer.getDetectedCountry()
            // The class can call readSource because Kotlin lets a class reach the private members
            // of its companion.
            val source = FaceAnalyzer.readSource()
            // A null text is treated as empty, and only "\n" is removed, so "ab\ncd" becomes
            // "abcd" while any "\r" stays.
            val firstRemoved =
                (first.text ?: "").replace("\n", "")
            val secondRemoved =
                (second.text ?: "").replace("\n", "")
            val model = VerificationRequest(
                firstRemoved,
                secondRemoved,
                vln,
                age,
                source
            )
            // The session values above are read on the calling thread; serialization, the network
            // call and the callbacks run on IO.
            GlobalScope.launch(Dispatchers.IO) {
                val json = FaceAnalyzer.toJsonWithFields(model, nationality, detectedCountry)
                FaceAnalyzer.logDebug("AIACompare", json, "request")
                val flow = FaceAnalyzer.createCompareFlow(this@FaceAnalyzer, json)
                val tag = "AIACompare"
                flow.collect(object : FlowCollector<Result2<VerificationResult>> {
                    override suspend fun emit(value: Result2<VerificationResult>) {
                        if (value is Result2.Success) {
                            val real = value.value
                            // Both thresholds start at 0.0 and change only for entries whose
                            // source is exactly "VIZ" or "DG2". Other sources are ignored, and if
                            // a source appears more than once the later entry wins.
                            var visualThreshold = FaceAnalyzer.getDefaultThresholdValue()
                            var documentThreshold = FaceAnalyzer.getDefaultThresholdValue()
                            real.sourceThresholds?.forEach { threshold ->
                                try {
                                    when (threshold.source) {
                                        "VIZ" -> {
                                            val raw = threshold.threshold
                                            // Converting through toString and BigDecimal rounds
                                            // half up to two places, so 0.745 gives 0.75 and
                                            // 0.7449 gives 0.74. A value whose string is not
                                            // numeric throws here; the catch reports it and the
                                            // previous threshold is kept.
                                            visualThreshold =
                                                raw.toString().toBigDecimal().setScale(
                                                    2,
                                                    RoundingMode.HALF_UP
                                                ).toDouble()
                                        }

                                        "DG2" -> {
                                            val raw = threshold.threshold
                                            documentThreshold =
                                                raw.toString().toBigDecimal().setScale(
                                                    2,
                                                    RoundingMode.HALF_UP
                                                ).toDouble()
                                        }
                                    }
                                } catch (e: Exception) {
                                    try {
                                        FirebaseCrashlytics.getInstance().recordException(e)
                                    } catch (e: Exception) {
                                    }
                                }
                            }

                            // The DG2 value is passed first and the VIZ value second.
                            ScanState.setThresholds(documentThreshold, visualThreshold)
                            // The comparison passes only when real.result equals
                            // ComparisonStatus.PASSED.value; null or any other value counts as
                            // failed.
                            val passed = ComparisonStatus.PASSED.value == real.result
                            val score = real.score
                            val displayScore = real.scorePercent
                            // The request model and the response are serialized together into the
                            // entry's body JSON, and the entry id is the constant 0L.
                            val body = CompareBody(
                                model,
                                real
                            )
                            val bodyJson = Gson().toJson(body)
                            result(
                                RatingEntry(
                                    0L,
                                    score,
                                    displayScore,
                                    passed,
                                    bodyJson
                                )
                            )
                            // The response is logged only after result has been called.
                            val json = Gson().toJson(real)
                            FaceAnalyzer.logDebug(tag, json, "response")
                        }
                        if (value is Result2.ApiError) {
                            val code = value.code
                            val errorMessage = value.message
                            if (FaceAnalyzer.isForbidden(code)) {
                                MainApplication.getInstance().showUnsupportedDevice()
                            }
                            // code.toString() turns a null code into "null", the same code the
                            // Failure branch sends.
                            result(
                                RatingEntry(
                                    error = ServiceError(
                                        code.toString(),
                                        errorMessage ?: ""
                                    )
                                )
                            )
                        } else if (value is Result2.Failure) {
                            val errorMessage = value.message
                            if (FaceAnalyzer.isForbidden(null as Int?)) {
                                MainApplication.getInstance().showUnsupportedDevice()
                            }
                            result(
                                RatingEntry(
                                    error = ServiceError(
                                        "null",
                                        errorMessage ?: ""
                                    )
                                )
                            )
                        }
                    }
                })
            }
        } else {
            // The wrong-type error is reported at once on the calling thread with an empty code.
            result(RatingEntry(error = ServiceError("", "Wrong FaceSource object used")))
        }
    }
}
