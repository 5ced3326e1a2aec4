/*
 * Keeps composable lambdas as shared values: lambda1 renders the StepIndicator, and lambda2
 * renders the ThemedSurface that wraps it.
 */
package app.ui

import androidx.compose.runtime.Composable

object ComposableSingletons {
    val lambda1: @Composable () -> Unit = { ComposableLambda1.renderContent() }

    val lambda2: @Composable () -> Unit = { ComposableLambda2.renderContent() }
}
