package app.ui

import androidx.lifecycle.ViewModel

/**
 * State of FaceCaptureActivity's capture.
 */
class PlaybackMode : ViewModel() {
    /**
     * True for a liveness decision of LIVE, false for SPOOF or no decision.
     */
    fun isLiveOrSpoof(decision: String?): Boolean = decision.equals("LIVE", ignoreCase = true)
}
