/*
 * Keeps process-wide scan state in one mutable singleton. It holds retry counts, progress,
 * readiness and two thresholds, which are derived from a level through ThresholdPrefs or set by
 * hand, plus a skip flag and a debounced pause flag. applyScanLevel recomputes the derived values
 * and clears the manual override, while setThresholds sets that override again. Each pause update
 * reports the active state to the one registered listener.
 */
package app.ui

object ScanState {
    var attemptCount = 0
    var retries = 0
        private set

    var thresholdX = 100.0
        private set
    var thresholdY = 100.0
        private set

    /**
     * This holds Int.MAX_VALUE until the first applyScanLevel call stores a real level.
     */
    var lastIndex = Int.MAX_VALUE
        private set

    var ok = false

    var isFrontCamera: Boolean = true

    var isReady = false
        private set
        
    var progress = 0.0
        private set
        
    var isPaused = false
        private set
        
    private var pauseStartTime: Long? = null
    private val timeoutMs = 5000L 
    
    var isSkipEnabled = true
        private set

    var isManualOverride = false
        private set

    var frameCallback: MediaEntry? = null
    var verification: String = ""
    private var listener: ActiveListener? = null

    fun resetRetries() {
        retries = 0
    }

    fun incrementRetries() {
        retries++
    }

    /**
     * If a lookup throws, fields assigned before it keep their new values and later ones keep
     * their old values. The error goes to the reporter only when one is set.
     */
    fun applyScanLevel(level: Int) {
        try {
            lastIndex = level
            
            isReady = ThresholdPrefs.isSufficientAge(level)
            
            progress = ThresholdPrefs.resolveThreshold(
                thresholdKey = ConfigKey.PROGRESS,
                default = 0.0,
                age = level
            )

            thresholdX = ThresholdPrefs.resolveThreshold(
                thresholdKey = ConfigKey.THRESHOLD_X,
                default = 100.0,
                age = level
            )

            thresholdY = ThresholdPrefs.resolveThreshold(
                thresholdKey = ConfigKey.THRESHOLD_Y,
                default = 100.0,
                age = level
            )
            
            isManualOverride = false
        } catch (e: Exception) {
            ErrorReporting.reporter?.report(e)
        }
    }

    /**
     * A null value becomes 0.0. This always clears isReady, even after applyScanLevel set it.
     */
    fun setProgress(value: Double?) {
        progress = value ?: 0.0
        isReady = false
    }

    fun setThresholds(x: Double, y: Double) {
        isManualOverride = true
        thresholdX = x
        thresholdY = y
    }
    
    /**
     * Skip is disabled when the message equals "Skip" exactly or ok is true. For example, "Next"
     * with ok false leaves it enabled.
     */
    fun updateSkip(message: String) {
        isSkipEnabled = message != "Skip" && !ok
    }
    
    // Once paused, the state is only released after unpaused updates have kept coming for timeoutMs
    fun updatePause(paused: Boolean) {
        val now = System.currentTimeMillis()

        // A paused update resets the timer. If unpaused updates arrive at t=0, 3000 and 5000 ms,
        // the timer starts at 0 and the state is released at 5000. Release happens only on a call,
        // because no timer fires by itself.
        if (paused) {
            isPaused = true
            pauseStartTime = null
        } else {
            if (!isPaused) {
                isPaused = false
                pauseStartTime = null
            } else if (pauseStartTime == null) {
                pauseStartTime = now
            } else {
                val elapsed = now - pauseStartTime!!
                if (elapsed >= timeoutMs) {
                    isPaused = false
                    pauseStartTime = null
                }
            }
        }

        // The listener is called on every update, even when the active state has not changed.
        listener?.onActiveChanged(!isPaused)
    }

    /**
     * This clears the pause at once and does not notify the listener.
     */
    fun clearPause() {
        isPaused = false
        pauseStartTime = null
    }

    /**
     * Only one listener is held, so registering a new one replaces the previous one.
     */
    fun registerListener(listener: ActiveListener) {
        this.listener = listener
    }

    /** Stops the calls to [listener], unless a later registration has replaced it. */
    fun unregisterListener(listener: ActiveListener) {
        if (this.listener === listener) this.listener = null
    }
    
    interface ActiveListener {
        fun onActiveChanged(active: Boolean)
    }
}
