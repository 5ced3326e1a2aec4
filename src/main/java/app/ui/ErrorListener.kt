package app.ui

/** Receives errors that the code catches and goes on from. */
fun interface ErrorListener {
    fun onError(throwable: Throwable)

    fun report(throwable: Throwable) = onError(throwable)
}

typealias ErrorReporter = ErrorListener
