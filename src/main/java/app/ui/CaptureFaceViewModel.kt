package app.ui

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
}
