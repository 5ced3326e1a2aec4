package app.ui

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

/**
 * The face intro screen's progress flag: true while progress is shown over the screen.
 */
class FaceIntroViewModel : ViewModel() {
    val enabledState = mutableStateOf(false)
}
