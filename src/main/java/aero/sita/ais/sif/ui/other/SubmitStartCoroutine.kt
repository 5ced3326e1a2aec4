package aero.sita.ais.sif.ui.other

import app.ui.DateFormatter
import app.ui.DeviceHelper
import app.ui.MissingBiometricsViewModel
import app.ui.Outcome
import app.ui.UserInfo
import au.gov.brarero.aia.ui.activities.MainActivity
import kotlinx.coroutines.flow.first

/**
 * Leaves the submit flow and opens the main screen with the submission error details.
 */
internal class SubmitStartCoroutine(
    private val operationName: String,
    private val activity: AISSubmitActivity
) {
    /**
     * Loads the submission result, builds the error details from it and finishes the activity.
     */
    suspend fun execute() {
        // Any failure while loading, or a flow that completes without emitting, gives null; the
        // error screen still opens with empty fields.
        val response = runCatching {
            MissingBiometricsViewModel.submissionFlow(activity.profileId).first()
        }.getOrNull()
        // Prefers the first installed item and falls back to the first item. This is null when the
        // list is empty.
        val content = response?.travelDocuments?.let { items ->
            items.firstOrNull { it.installed } ?: items.firstOrNull()
        }
        val code = content?.status?.takeIf { it.isNotBlank() }
        val message = content?.name?.takeIf { it.isNotBlank() }
        // For example, "E12" and "Timeout" give "E12 Timeout". Blank parts are dropped, and if
        // both are blank the item's message is used.
        val full = listOfNotNull(code, message).joinToString(" ")
        val text = full.ifBlank { content?.message ?: "" }
        val location = operationName
        val head = content?.headline ?: ""
        val body = content?.description ?: ""
        val date = content?.body?.let { DateFormatter.toDisplayDate(it) } ?: ""
        val userInfo = UserInfo(text, location, head, body, date)
        val intent = MainActivity.createIntent(
            activity,
            Outcome.SubmissionError(userInfo, "technical app operation")
        )
        // The main screen starts before the reset and finishAffinity, so the task closes only after
        // the next activity is launched.
        activity.startActivity(intent)
        DeviceHelper.launchSuspendTask()
        activity.finishAffinity()
    }
}
