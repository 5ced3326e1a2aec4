package app.ui

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

/** A font resource face, for Java callers (the compose Font factory takes inline-class arguments). */
object FontResources {
    const val NORMAL = 0
    const val ITALIC = 1

    @JvmStatic
    fun font(resId: Int, weight: FontWeight, style: Int): Font = Font(resId, weight, FontStyle(style))
}
