package app.ui

/** Asks for an in-app review only after an enrolment whose live face and match were both stored. */
class SubmissionReviewSource(private val data: SubmissionData) : Dismissable {
    override fun isAvailable(): Boolean = data.biometrics.isNotEmpty() && data.keyValueScores.isNotEmpty()
}
