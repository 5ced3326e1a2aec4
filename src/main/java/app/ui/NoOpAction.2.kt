package app.ui

/**
 * A close handler with nothing to release, passed to awaitClose.
 */
internal object NoOpAction {
    fun execute() = Unit
}
