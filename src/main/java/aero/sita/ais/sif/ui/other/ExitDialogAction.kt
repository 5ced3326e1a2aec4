/*
 * Wraps the activity's exit-enrolment dialog call as a no-argument function.
 */
package aero.sita.ais.sif.ui.other

internal class ExitDialogAction(private val activity: AISSubmitActivity) : () -> Unit
{
    override fun invoke()
    {
        activity.showExitEnrolmentDialog()
    }
}
