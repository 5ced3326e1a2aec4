/*
 * Holds one shared composable that shows the fixed "Confirm details" title in the app's header
 * title style.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object ConfirmDetailsComposableHolder {
    val composable: @Composable () -> Unit = {
        Text(
            text = "Confirm details",
            style = HeaderStyles.titleStyle(AppTheme.typography())
        )
    }
}
