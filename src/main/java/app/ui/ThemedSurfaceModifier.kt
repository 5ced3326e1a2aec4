package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.Kf

/**
 * Composable because it is passed to Modifier.composed as its factory.
 */
internal val ThemedSurfaceModifier: @Composable Modifier.() -> Modifier = {
    // The result of this first call is not used; only the 48 dp modifier is returned.
    Kf.c(this)
    Kf.e(this, 48.dp)
}
