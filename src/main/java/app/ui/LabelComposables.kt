package app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Label composables
 */
object LabelComposables {

    /**
     * Renders a caption-style label.
     *
     * @param text Label text
     * @param modifier Optional modifier to apply
     */
    @Composable
    fun showLabel(
        text: String,
        modifier: Modifier = Modifier
    ) {
        val typography = MaterialTheme.typography
        // The style is taken from the current theme typography, so it follows theme changes.
        val labelStyle = HeaderStyles.captionStyle(typography)
        // The caller's modifier comes first, then 4.dp vertical padding.
        val labelModifier = modifier
            .padding(vertical = 4.dp)

        Text(
            text = text,
            modifier = labelModifier,
            style = labelStyle
        )
    }
}
