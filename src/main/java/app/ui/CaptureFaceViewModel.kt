package app.ui

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow

/**
 * The face intro's state: the profile being enrolled and the capture attempts so far, the liveness
 * check of a captured face (checkCoroutine) and its comparison with the passport photo
 * (processCoroutine).
 */
class CaptureFaceViewModel : ViewModel() {

    /** The outcome of the comparison with the passport photo. */
    enum class CaptureState { SUCCESS, FAILURE, SERVER_ERROR, NETWORK_ERROR, NOT_REQUIRED }

    val profileIdState = MutableStateFlow(-1L)

    val attemptCount = MutableStateFlow(0)

    val currentAttempt: StateFlow<Int> = attemptCount

    /** Stores the captured face and emits whether the capture may go on. */
    fun checkImage(entry: MediaEntry): LiveData<Boolean> =
        flow { checkCoroutine(entry, this@CaptureFaceViewModel) }.asLiveData()

    /** Compares the captured face with the passport photo and emits one CaptureState. */
    fun processResult(entry: MediaEntry): Flow<CaptureState> =
        callbackFlow { processCoroutine(this@CaptureFaceViewModel, entry) }

    companion object {
        /**
         * Logs the comparison's outcome to analytics, as Tracker does for the biographic match: the
         * status, the error code and message, the score against its threshold, and the time taken
         * since startTime.
         */
        fun record(
            status: CaptureStatus, errorCode: String?, errorMessage: String?,
            score: Double?, threshold: Double, startTime: Long,
        ) {
            val params = Bundle()
            params.putString(AnalyticsParam.ID_FACE_RESULT.key, status.name.lowercase())
            errorCode?.let { params.putString("match_error_code", it) }
            errorMessage?.let { params.putString("match_error_message", it) }
            score?.let { params.putDouble(AnalyticsParam.ID_FACE_SCORE_FRR.key, it) }
            params.putDouble(AnalyticsParam.ID_FACE_SCORE_FRR_THRESHOLD.key, threshold)
            params.putLong(AnalyticsParam.ID_FACE_ENGAGEMENT_TIME_MSEC.key, System.currentTimeMillis() - startTime)
            AnalyticsTracker.logEvent(AnalyticsEvent.ID_FACE, params)
        }
    }
}

/** The outcome of one comparison with the passport photo; NA when the match gave no score. */
enum class CaptureStatus { PASSED, FAILED, NA }
