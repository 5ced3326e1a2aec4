/*
 * Fills the bottom bar by forwarding the title, primary handler and button text to OptionsSection,
 * with the activity's secondaryAction as the last argument.
 */
package aero.sita.ais.sif.ui.traveldocument

import androidx.compose.runtime.Composable
import app.ui.OptionsSection

internal class PassportMismatchOptionsContent(
    private val titleRes: Int,
    private val onPrimary: () -> Unit,
    private val buttonRes: Int,
    private val activity: PassportMismatchActivity
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        OptionsSection.OptionsSectionContent(titleRes, onPrimary, buttonRes, activity.secondaryAction)
    }
}
