/*
 * Holds a composable that renders a fixed confirmation text.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ConfirmDialogHolder {

    val content: @Composable () -> Unit = {
        Text("Confirm information")
    }
}
