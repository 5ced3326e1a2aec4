package app.ui

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle

/** Look of a StyledButton: Inverted is outlined, the others are filled. */
sealed class ButtonStyle {
    object Default : ButtonStyle()
    object Inverted : ButtonStyle()
    object Grey : ButtonStyle()
    object Accent : ButtonStyle()
}

/** Text style of the ActionButton bar's buttons. */
val Typography.actionButtonText: TextStyle get() = labelLarge
