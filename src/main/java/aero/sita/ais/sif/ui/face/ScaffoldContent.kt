/*
 * Assembles the screen from a top bar with the settings action, a body with photo and notice, and
 * a bottom bar with the confirm and retake labels.
 */
package aero.sita.ais.sif.ui.face

import androidx.compose.runtime.Composable
import app.ui.AppScaffold

@Composable
fun ScaffoldContent(activity: AISConfirmFaceActivity) {
    AppScaffold(
        topBar = { TopBarContent(activity) },
        bottomBar = { TitleContent(activity) },
        body = { paddingValues -> BodyContent(paddingValues, activity) }
    )
}
