/*
 * Keeps four composable wrappers, each of which simply invokes the content it receives; only the
 * first two are public.
 */
package app.ui

import androidx.compose.runtime.Composable

object ComposableRegistry {
    val composableBlock: @Composable (@Composable () -> Unit) -> Unit = { content ->
        content()
    }

    /**
     * Keeps nothing between calls and behaves the same as composableBlock.
     */
    val cachedComposable: @Composable (@Composable () -> Unit) -> Unit = { content ->
        content()
    }

    // Created eagerly but not exposed
    private val unexposedBlock: @Composable (@Composable () -> Unit) -> Unit = { content ->
        content()
    }

    private val secondUnexposedBlock: @Composable (@Composable () -> Unit) -> Unit = { content ->
        content()
    }
}
