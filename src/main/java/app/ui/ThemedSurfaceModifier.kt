package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Composable because it is passed to Modifier.composed as its factory.
 */
internal val ThemedSurfaceModifier: @Composable Modifier.() -> Modifier = {
    // Both calls are chained; the full-width, 48 dp modifier is returned.
    fillMaxWidth()
        .height(48.dp)
}
