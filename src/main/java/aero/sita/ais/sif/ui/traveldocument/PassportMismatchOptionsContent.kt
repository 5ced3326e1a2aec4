package aero.sita.ais.sif.ui.traveldocument

import app.ui.RY
import app.ui.ca

internal class PassportMismatchOptionsContent(
    private val titleRes: Int,
    private val onPrimary: () -> Unit,
    private val buttonRes: Int,
    private val activity: PassportMismatchActivity
): (RY, Int) -> Unit {
    override fun invoke(composer: RY, changed: Int) {
        // Only this combination returns early. Any other changed bits always reach ca.d.
        if ((changed and 0xb) == 2 && composer.YN()) {
            composer.YM()
            return
        }
        // secondaryAction is read from the activity on every call, not captured when this object
        // is built.
        ca.d(
            titleRes,
            onPrimary,
            buttonRes,
            activity.secondaryAction,
            null,
            null,
            false,
            false,
            composer,
            0,
            240
        )
    }
}
