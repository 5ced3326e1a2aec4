/*
 * Callable action whose invoke only delegates to handleMismatch on the held activity.
 */
package aero.sita.ais.sif.ui.traveldocument

internal class PassportMismatchHandleAction (
    private val activity: PassportMismatchActivity
): () -> Unit {
    override fun invoke() = handleMismatch()

    fun handleMismatch() {
        val activity = activity
        activity.handleMismatch()
    }
}
