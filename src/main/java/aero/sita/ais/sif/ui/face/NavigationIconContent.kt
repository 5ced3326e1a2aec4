package aero.sita.ais.sif.ui.face

import androidx.compose.runtime.Composable
import app.ui.SettingsButton

@Composable
internal fun NavigationIconContent(activity: AISConfirmFaceActivity) {
    // Tapping only calls showExitEnrolmentDialog on the activity.
    SettingsButton(
        onClick = { activity.showExitEnrolmentDialog() }
    )
}
