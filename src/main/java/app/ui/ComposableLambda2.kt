/*
 * Composable content that draws a ThemedSurface whose inner content is
 * ComposableSingletons.lambda1, the VLN StepIndicator.
 */
package app.ui

import androidx.compose.runtime.Composable

object ComposableLambda2 {
    @Composable
    fun renderContent() {
        ThemedSurface(
            surfaceContentProvider = ComposableSingletons.lambda1
        )
    }
}
