/*
 * Wraps the confirmation scaffold in the app's themed surface for setContent.
 */
package aero.sita.ais.sif.ui.face

import androidx.compose.runtime.Composable
import app.ui.ThemedSurface

@Composable
fun ConfirmFaceContent(activity: AISConfirmFaceActivity) {
    ThemedSurface(
        surfaceContentProvider = { ScaffoldContent(activity) }
    )
}
