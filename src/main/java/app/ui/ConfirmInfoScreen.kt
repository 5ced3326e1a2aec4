/*
 * Provides a composable lambda that shows only the fixed text "Confirm information".
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object ConfirmInfoScreen {

    val content: @Composable () -> Unit = {
        Text(text = "Confirm information")
    }
}
