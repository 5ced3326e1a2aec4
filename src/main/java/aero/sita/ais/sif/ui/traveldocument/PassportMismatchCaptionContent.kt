package aero.sita.ais.sif.ui.traveldocument

import app.ui.RY
import app.ui.agJ
import app.ui.cq

internal class PassportMismatchCaptionContent(
    private val textRes: Int
): (RY, Int) -> Unit {
    override fun invoke(composer: RY, changed: Int) {
        if ((changed and 0xb) == 2 && composer.YN()) {
            composer.YM()
            return
        }
        // The string is fetched from textRes again on every call that is not skipped.
        cq.b(agJ.uK_(composer).getString(textRes), composer, 0)
    }
}
