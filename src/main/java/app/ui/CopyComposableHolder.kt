package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object CopyComposableHolder {
    /**
     * Shows the same fixed label whatever RowScope it is drawn in.
     */
    val composable: @Composable RowScope.() -> Unit = {
        Text(text = "Copy ")
    }
}
