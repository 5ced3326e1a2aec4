/*
 * Composable content that renders a StepIndicator set to Step.VLN.
 */
package app.ui

import androidx.compose.runtime.Composable

object ComposableLambda1 {
    @Composable
    fun renderContent() {
        StepIndicator(
            step = Step.VLN
        )
    }
}
