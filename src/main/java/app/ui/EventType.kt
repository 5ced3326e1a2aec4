package app.ui

/**
 * The values kept in SubmissionStore for the submission: the VLN, where the document data came
 * from and the country the device was in.
 */
enum class EventType { VLN, SOURCE, DETECTED_COUNTRY }
