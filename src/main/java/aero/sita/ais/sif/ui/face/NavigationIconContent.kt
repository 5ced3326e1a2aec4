/*
 * Top-bar action: a settings button whose click calls the activity's showExitEnrolmentDialog.
 */
package aero.sita.ais.sif.ui.face

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.ui.SettingsButtonKt

@Composable
internal fun NavigationIconContent(activity: AISConfirmFaceActivity) {
    SettingsButtonKt.SettingsButton({ activity.showExitEnrolmentDialog() }, currentComposer, 0)
}
