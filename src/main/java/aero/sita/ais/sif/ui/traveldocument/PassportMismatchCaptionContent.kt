/*
 * Renders one Text whose string is resolved from textRes through the current composition's
 * context.
 */
package aero.sita.ais.sif.ui.traveldocument

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

internal class PassportMismatchCaptionContent(
    private val textRes: Int
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(LocalContext.current.getString(textRes))
    }
}
