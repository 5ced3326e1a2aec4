package app.ui

/** The date of birth read by OCR, kept until the OCR result is reported. */
object PendingStore {
    private var pending: String? = null

    fun setPending(value: String?) {
        pending = value
    }

    /** Returns the pending value and clears it. */
    fun takePending(): String? = pending.also { pending = null }
}
