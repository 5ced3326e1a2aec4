package aero.sita.ais.sif.ui.face

import androidx.compose.runtime.Composable
import app.TextFieldCompose

@Composable
fun ScaffoldContent(activity: AISConfirmFaceActivity) {
    // The bottom bar holds the confirm and retake actions rather than a title.
    TextFieldCompose.render(
        topBar = { TopBarContent(activity) },
        bottomBar = { TitleContent(activity) },
        content = { paddingValues -> BodyContent(paddingValues, activity) }
    )
}
