package app.ui

/** Settings of the enrolment profile that ProfileLauncher passes to WorkflowActivity. */
object ProfileSettings {
    /** A profile of the travel document alone skips the live face; this app's profile takes both. */
    var travelDocumentOnly: Boolean = false

    @JvmStatic
    fun isTravelDocumentOnly(): Boolean = travelDocumentOnly
}
