package app.ui

/** The date of birth read by the last passport scan, kept until the analytics report takes it. */
object PendingStore {
    private var pending: String? = null

    fun setPending(value: String?) {
        pending = value
    }

    fun takePending(): String? = pending.also { pending = null }
}
