package app.ui

import androidx.compose.runtime.Composable
import app.ui.Qn
import app.ui.Qs
import app.ui.Rc
import app.ui.agI

/**
 * Composable content for the face-capture screen.
 */
object FaceComposables {

    /** Face-capture title. */
    val titleContent: @Composable () -> Unit = {
        Rc.d(
            text = localize(StringKey.AWARE_CONFIRM_FACE_TITLE),
            style = HeaderStyles.titleStyle(Qs.B())
        )
    }

    /** Empty content. */
    val emptyContent: @Composable () -> Unit = { }

    /** "Back" icon. */
    val backContent: @Composable () -> Unit = {
        Qn.e(agI.b(R.drawable.face_capture_ic_back), "Back")
    }
}
