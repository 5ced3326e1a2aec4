package app.ui

/** What the store holds for one enrolment profile, as read for its submission. */
data class SubmissionData(
    val biometrics: List<MediaEntry>,
    val keyValueScores: List<RatingEntry>,
    val travelDocuments: List<ContentItem>,
)
