package aero.sita.ais.sif.ui.traveldocument

import app.ui.RY
import app.ui.Vw
import app.ui.bU

internal class PassportMismatchScaffoldContent(
    private val textRes: Int
): (RY, Int) -> Unit {
    override fun invoke(composer: RY, changed: Int) {
        if ((changed and 0xb) == 2 && composer.YN()) {
            composer.YM()
            return
        }
        // textRes is forwarded unchanged to the caption content, and the remaining six content
        // slots stay null.
        bU.a(
            Vw.c(-86669134, PassportMismatchCaptionContent(textRes = textRes), composer) as (RY, Int) -> Unit,
            null,
            null,
            null,
            null,
            null,
            null,
            composer,
            6,
            126
        )
    }
}
