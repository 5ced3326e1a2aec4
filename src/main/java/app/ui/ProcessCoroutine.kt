/*
 * Turns store state-listener callbacks into a channel of capture states. On the IO dispatcher it
 * loads the visit records for the profile id and takes the first record's image data, or its
 * fallback, as the reference text. It then registers a listener with the store. Each payload that
 * has a rating is scored against a threshold, saved, recorded and sent as SUCCESS or FAILURE. A
 * payload without a rating is recorded as NA and sent as an error or not-required state.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

internal suspend fun ProducerScope<CaptureFaceViewModel.CaptureState>.processCoroutine(
    owner: CaptureFaceViewModel, config: MediaEntry,
) {
    owner.viewModelScope.launch(Dispatchers.IO) {
        val sinceTimestamp = owner.profileIdState.value.toLong()
        val listRecords = DatabaseHolder.database.visitDao.findItems(sinceTimestamp)
        val currentTimeMillis = System.currentTimeMillis()
        // Empty image data falls back to imageFallback; with no record at all the value is an
        // empty string.
        val value = listRecords.firstOrNull()?.let { firstOrNull ->
            firstOrNull.imageData.takeIf { data ->
                data.isNullOrEmpty().not()
            } ?: firstOrNull.imageFallback
        } ?: ""
        AppHolder.store.setStateListener(
            TextMessage(
                value
            ),
            TextMessage(AppHolder.profile.label?.let { value } ?: config.tag),
        ) { payload ->
            val isManualSetting = ScanState.isManualOverride
            // thresholdX applies only when the first record has non-empty image data; in every
            // other case thresholdY applies.
            val threshold = listRecords.firstOrNull()?.let { firstOrNull ->
                firstOrNull.imageData.takeIf { data ->
                    data.isNullOrEmpty().not()
                }?.let {
                    ScanState.thresholdX
                } ?: ScanState.thresholdY
            } ?: ScanState.thresholdY
            val lessEqual = payload.minRating
            if (lessEqual != null) {
                // Under manual override the payload keeps its own favorite flag. Otherwise any
                // error means no match, and without one the rating must reach the threshold:
                // threshold 0.8 with rating 0.85 matches.
                val isMatch =
                    if (isManualSetting) payload.favorite
                    else payload.error?.let { false } ?: (threshold <= lessEqual.toDouble())
                payload.favorite = isMatch
                payload.stamp = sinceTimestamp
                // The insert runs in its own coroutine, so the state is recorded and sent without
                // waiting for it.
                owner.viewModelScope.launch {
                    DatabaseHolder.database.documentDao.insertRecord(payload)
                }
                CaptureFaceViewModel.record(
                    when (isMatch) {
                        true -> CaptureStatus.PASSED
                        else -> CaptureStatus.FAILED
                    }, null, null, lessEqual.toDouble(), threshold, currentTimeMillis
                )
                trySend(
                    when (isMatch) {
                        true -> CaptureFaceViewModel.CaptureState.SUCCESS
                        else -> CaptureFaceViewModel.CaptureState.FAILURE
                    }
                )
            } else {
                val resultCode = payload.error?.errorCode
                val resultMessage = payload.error?.errorMessage
                // A zero threshold with no error code or message counts as not required.
                val notRequired = threshold == 0.0 && resultCode.isNullOrEmpty() && resultMessage.isNullOrEmpty()
                CaptureFaceViewModel.record(
                    CaptureStatus.NA, resultCode, resultMessage, null, threshold, currentTimeMillis
                )
                trySend(
                    when {
                        // Code 600 is checked before notRequired, so it takes precedence.
                        resultCode == "600" -> CaptureFaceViewModel.CaptureState.NETWORK_ERROR
                        notRequired -> CaptureFaceViewModel.CaptureState.NOT_REQUIRED
                        else -> CaptureFaceViewModel.CaptureState.SERVER_ERROR
                    }
                )
            }
        }
    }
    // Keeps the producer suspended until the channel closes, then runs the NoOpAction::execute
    // handler.
    awaitClose(NoOpAction::execute)
}
