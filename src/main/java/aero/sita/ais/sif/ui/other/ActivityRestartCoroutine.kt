package aero.sita.ais.sif.ui.other

/**
 * Runs the submission flow of the submit activity.
 */
internal class ActivityRestartCoroutine(
    private val activity: AISSubmitActivity
) {
    /**
     * Runs the async submission flow.
     */
    suspend fun execute() {
        // The same activity fills both arguments of runSubmitAsync.
        AISSubmitActivity.runSubmitAsync(activity, activity)
    }
}
