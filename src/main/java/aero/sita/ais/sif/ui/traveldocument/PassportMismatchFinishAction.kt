/*
 * Callable action that finishes the given activity; invoke only delegates to finishActivity.
 */
package aero.sita.ais.sif.ui.traveldocument

internal class PassportMismatchFinishAction(
    private val activity: PassportMismatchActivity
): () -> Unit {
    override fun invoke() = finishActivity()

    fun finishActivity() {
        val activity = activity
        activity.finish()
    }
}
