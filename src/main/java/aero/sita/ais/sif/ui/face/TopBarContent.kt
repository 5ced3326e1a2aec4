package aero.sita.ais.sif.ui.face

import androidx.compose.runtime.Composable
import app.AppBarContent
import app.ui.AppScaffold

@Composable
fun TopBarContent(activity: AISConfirmFaceActivity) {
    // The settings button goes in the actions slot, not the navigation slot.
    AppScaffold.Scaffold(
        title = AppBarContent.title,
        actions = { NavigationIconContent(activity) }
    )
}
