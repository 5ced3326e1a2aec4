/*
 * Submits the captured data held in the shared capture settings and turns the server's reply into
 * a result for the host. An empty label sends the user back to the camera. Otherwise the label is
 * adjusted by FrameAdjuster and sent through Callbacks.store.fetchJson. The reply's "video" object
 * is parsed into a CaptureResult2, and handleResult turns that into a MediaEntry for
 * Callbacks.callback and analytics. handleResult marks the activity's result as posted before
 * finishing it, so finish() does not also report the workflow.
 */
package aero.sita.sif.awareface.facecapture.sample

import aero.sita.sif.awareface.facecapture.FaceCaptureActivity
import aero.sita.sif.awareface.facecapture.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import app.ui.BaseFragment
import app.ui.Callbacks
import app.ui.CaptureResult2
import app.ui.ContentHolder2
import app.ui.FaceCaptureSettings
import app.ui.FaceResultAnalytics
import app.ui.FileUtils
import app.ui.FrameAdjuster
import app.ui.MediaEntry
import app.ui.ResultContent
import app.ui.ResultStatus
import app.ui.ScanState
import app.ui.ServerClock
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * A fragment that submits the captured face data for analysis and reports the result.
 * This fragment extends from [BaseFragment].
 */
class ResultFragment : BaseFragment() {

    lateinit var binding: ContentHolder2

    private lateinit var captureParams: FaceCaptureSettings

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(
            R.layout.fragment_support, container, false
        ) ?: throw NullPointerException("rootView")
        // The cast requires the fragment_support root view to be a ResultContent.
        binding = ContentHolder2(root as ResultContent)
        return binding.result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A nullable cast, so a detached fragment skips the control change instead of crashing.
        val activity = getActivity() as FaceCaptureActivity?
        if (activity != null) {
            // Passing true shows the fragment container and hides the close button and both
            // control rows while the result is processed.
            activity.setControlsVisible(true)
        }
        // Obtain capture parameters
        captureParams = ViewModelProvider(requireActivity()).get(FaceCaptureSettings::class.java)

        val data = captureParams.label

        // Navigate back or submit request
        if (data.isNullOrEmpty()) {
            // With no captured data there is nothing to send, so the flow returns to the camera
            // screen.
            Navigation.findNavController(view).navigate(R.id.cameraFragment, null, null)
        } else {
            // Process and send the request
            submitRequest(data)
        }
    }

    /**
     * Sends a request for face capture result.
     * @param rawImage The raw image data to be processed.
     */
    private fun submitRequest(rawImage: String) {
        // The adjusted text is what gets sent. The original rawImage is kept for retries, for
        // serverPackage and for logging.
        val requestData = FrameAdjuster.adjustFrames(rawImage)
        val activity = getActivity() as FaceCaptureActivity
        // The reply is handled inside runOnUiThread because the handler shows dialogs and finishes
        // the activity.
        Callbacks.store.fetchJson(requestData){ jo ->
            activity.runOnUiThread {
                if (jo == null){
                    // A null reply offers two choices. Retry calls submitRequest again with the
                    // same rawImage, which re-runs adjustFrames. The other choice finishes the
                    // activity, and because resultPosted is still false, finish() reports the
                    // workflow.
                    Callbacks.config.showDialog(
                        activity,
                        {
                            submitRequest(rawImage)
                        },
                        {
                            activity.finish()
                        }
                    )
                }else{
                    val cvss = jo.get("video")
                    // If the reply has no "video" object, no result is delivered. Logging below
                    // still runs.
                    if (cvss != null){
                        val cvs = cvss.asJsonObject
                        if (cvs != null){
                            val resultObject = cvs.getAsJsonObject("autocapture_result")
                            var imageData = ""
                            // The frame is read out before it is removed, so imageData stays empty
                            // when the key is absent.
                            if (resultObject != null && resultObject.has("captured_frame")) {
                                imageData = resultObject.get("captured_frame").asString
                            }
                            resultObject?.remove("captured_frame")
                            resultObject?.remove("captured_frame_is_constructed")
                            cvs.remove("autocapture_result")
                            // The frame fields are stripped and the object is re-attached, so
                            // faceMetrics (cvs.toString()) carries the metrics without the image.
                            if (resultObject != null) cvs.add("autocapture_result",resultObject)

                            // A missing "is_compliant" key counts as false.
                            val isCompliant = cvs.has("is_compliant") && cvs.get("is_compliant").asBoolean
                            val livenessObject = cvs.get("liveness_result")?.asJsonObject
                            // toString() keeps the JSON form. A number 0.87 becomes "0.87", while
                            // a string value keeps its quotes.
                            val score = livenessObject?.get("score")?.toString()
                            val decision = livenessObject?.get("decision")?.asString
                            val scoreFrr = livenessObject?.get("score_frr")?.asDouble
                            val faceMetrics = cvs.toString()

                            val cci = CaptureResult2(
                                image = imageData,
                                score = score,
                                scoreFrr = scoreFrr,
                                isCompliant = isCompliant,
                                faceMetrics = faceMetrics,
                                workflow = activity.getCameraId(),
                                decision = decision,
                                serverPackage = rawImage,
                            )
                            handleResult(cci,jo)
                        }
                    }

                    // Runs after handleResult, and only when logs are enabled. The whole reply,
                    // including the frame, is written out.
                    if (Callbacks.isEnableLogs){
                        val all = jo.toString()
                        logAnalysis(
                            rawImage,requestData, all
                        )
                    }
                }
            }
        }
    }

    /**
     * Handles the result returned from the face capture request.
     * @param cvr The capture result parsed from the response.
     * @param parseResult The overall parse result containing flags and quality information.
     */
    private fun handleResult(cvr: CaptureResult2, parseResult: JsonObject?) {
        // Returns without posting anything if the fragment is no longer attached.
        val activity = getActivity() as FaceCaptureActivity? ?: return

        // Must come before finish(), or finish() would also send the workflow report.
        activity.resultPosted = true
        activity.finish()

        // A top-level "livenessResult" string selects server-side validation. Without it, validity
        // is computed here.
        val cv = parseResult?.get("livenessResult")?.asString
        val isValid: Boolean
        val cci: MediaEntry = if (cv == null) {
            val state = activity.viewModel
            val scoreThreshold = ScanState.progress
            // All four checks must hold. For example, if isCompliant is true, scoreFrr is 0.2, the
            // threshold is 0.3 and isLiveOrSpoof accepts the decision, the result is valid. A
            // missing scoreFrr or a scoreFrr of 0.31 makes it invalid.
            isValid = (cvr.isCompliant ?: false) &&
                    cvr.scoreFrr != null &&
                    cvr.scoreFrr <= scoreThreshold &&
                    state.isLiveOrSpoof(cvr.decision)
            MediaEntry(
                visible = isValid,
                enabled = cvr.isCompliant ?: false,
                title = cvr.score ?: "",
                rating = cvr.scoreFrr,
                subtitle = cvr.decision,
                label = "face",
                details = Gson().toJson(cvr),
                tag = cvr.image ?: "",
                note = cvr.faceMetrics,
                duration = ServerClock.now().time
            )
        } else{
            val quality = parseResult?.get("qualityResult")?.asString
            val scoreThreshold = parseResult?.get("scoreFRRThreshold")?.asDouble
            val verification = parseResult?.get("verification")?.asString ?: ""

            // Stores the server's threshold, so the analytics read below uses this reply's value
            // rather than the earlier one.
            ScanState.setProgress(scoreThreshold)

            ScanState.verification = verification
            // Valid only when both the liveness and the quality strings equal PASSED's value. A
            // missing quality fails the check.
            isValid = ResultStatus.PASSED.value == cv && ResultStatus.PASSED.value == quality
            MediaEntry(
                visible = isValid,
                enabled = cvr.isCompliant ?: false,
                title = cvr.score ?: "",
                rating = cvr.scoreFrr,
                subtitle = cvr.decision,
                label = "face",
                details = Gson().toJson(cvr),
                tag = cvr.image ?: "",
                note = cvr.faceMetrics,
                duration = ServerClock.now().time
            )
        }

        // The host receives the entry before analytics are sent.
        Callbacks.callback.invoke(cci)
        // Read again here because the else branch may have just replaced it.
        val scoreThreshold = ScanState.progress
        // livenessPassed receives the compliance flag (enabled) and isCompliant receives the
        // computed validity (visible).
        FaceResultAnalytics.sendFaceResult(
            livenessPassed = cci.enabled,
            isCompliant = cci.visible,
            livenessScore = cci.title,
            decision = cci.subtitle,
            scoreFrr = cci.rating,
            scoreFrrThreshold = scoreThreshold,
            startTime = activity.startTime,
            workflow = activity.getCameraId(),
            qualityMetrics = cci.note
        )
    }

    /**
     * Writes three entries under "Analyze", in the order original request, adjusted request and
     * full response, each tagged with its own name.
     */
    companion object {
        /**
         * Saves request and response data for analysis.
         * @param requestImage The original request image data.
         * @param updatedRequest The adjusted request image data.
         * @param jsonResponse The raw response in JSON format.
         */
        fun logAnalysis(
            requestImage: String,
            updatedRequest: String,
            jsonResponse: String
        ) {
            FileUtils.saveJsonToFile(
                "Analyze",
                requestImage,
                "request"
            )
            FileUtils.saveJsonToFile(
                "Analyze",
                updatedRequest,
                "updatedRequest"
            )
            FileUtils.saveJsonToFile(
                "Analyze",
                jsonResponse,
                "response"
            )
        }
    }
}
