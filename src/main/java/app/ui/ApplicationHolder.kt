package app.ui

import android.content.Context

/** The application context and error reporter for code that has no context of its own. */
object ApplicationHolder {
    lateinit var applicationContext: Context

    var errorReporter: ErrorReporter? = SilentErrorLogger
}
