package aero.sita.ais.sif.ui.traveldocument

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

internal class PassportMismatchScaffoldContent(
    private val textRes: Int
): @Composable () -> Unit {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        // textRes is forwarded unchanged to the caption content, and the other slots keep their
        // defaults.
        TopAppBar(title = { PassportMismatchCaptionContent(textRes = textRes)() })
    }
}
