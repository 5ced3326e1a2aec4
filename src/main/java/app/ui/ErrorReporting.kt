package app.ui

/** The app's error reporter, under the name the rule, date and text helpers use. */
object ErrorReporting {
    @JvmStatic
    val reporter: ErrorReporter?
        get() = ApplicationHolder.errorReporter
}

/** Holds nothing: the decompiled helpers take its instance before they report an error. */
object ErrorForwarder
