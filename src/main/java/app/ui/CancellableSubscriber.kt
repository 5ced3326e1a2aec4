/*
 * Wraps an optional scheduler so that a stored callback completes at most once. schedule marks the
 * wrapper active and keeps the callback. The delegate's timer then calls releaseCallback, or
 * releaseCallback runs at once when there is no delegate, and it fires onComplete and drops the
 * callback. clearDelegate clears the delegate only while the wrapper is active, and one lock
 * guards all of this state.
 */
package app.ui

class CancellableSubscriber private constructor(val delegate: DelayedTask.Scheduler?) : DelayedTask.Scheduler {
    private val lock = Any()
    private var active = false
    private var callback: DelayedTask.Callback? = null

    override fun schedule(delay: Long, receivedCallback: DelayedTask.Callback) {
        synchronized(lock) {
            active = true
            callback = receivedCallback
        }
        delegate?.schedule(delay) {
            synchronized(lock) {
                val callbackItem = callback
                releaseCallback()
            }
        } ?: releaseCallback()
    }

    override fun clear() {
        clearDelegate()
    }

    fun releaseCallback() {
        synchronized(lock) {
            callback?.onComplete()
            callback = null
        }
    }

    fun clearDelegate() {
        synchronized(lock) {
            if (active) {
                delegate?.clear()
            }
            active = false
        }
    }

    companion object {
        @JvmStatic
        fun wrap(delegate: DelayedTask.Scheduler?): CancellableSubscriber {
            return CancellableSubscriber(delegate)
        }
    }
}
