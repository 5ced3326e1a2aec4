package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.res.painterResource

/**
 * Composable content for the face-capture screen.
 */
object FaceComposables {

    /** Face-capture title. */
    val titleContent: @Composable () -> Unit = {
        Text(
            text = localize(StringKey.AWARE_CONFIRM_FACE_TITLE),
            style = HeaderStyles.titleStyle(MaterialTheme.typography)
        )
    }

    /** Empty content. */
    val emptyContent: @Composable () -> Unit = { }

    /** "Back" icon. */
    val backContent: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.face_capture_ic_back), "Back")
    }
}
