/*
 * Top bar with the shared face-flow title from FaceComposables and the settings action, which
 * opens the exit-enrolment dialog.
 */
package aero.sita.ais.sif.ui.face

import androidx.compose.runtime.Composable
import androidx.compose.material3.ExperimentalMaterial3Api
import app.ui.AppTopBar
import app.ui.FaceComposables

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarContent(activity: AISConfirmFaceActivity) {
    AppTopBar(
        title = FaceComposables.titleContent,
        actions = { NavigationIconContent(activity) }
    )
}
