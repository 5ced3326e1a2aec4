/*
 * Holds one composable wrapper, which simply invokes the content passed to it.
 */
package app.ui

import androidx.compose.runtime.Composable

object ComposableHolder {
    val composableBlock: @Composable (@Composable () -> Unit) -> Unit = { content ->
        content()
    }
}
