/*
 * Two empty composable lambdas, one of them with a RowScope receiver, that draw nothing.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object PlaceholderComposables {
    val content = @Composable {
    }

    val scopedContent: @Composable RowScope.() -> Unit = {
    }
}
