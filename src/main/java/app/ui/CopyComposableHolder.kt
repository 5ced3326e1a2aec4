package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

object CopyComposableHolder {
    /**
     * Shows the same fixed label whatever ColumnStrings value is passed.
     */
    val composable: @Composable (ColumnStrings) -> Unit = { ColumnKeys ->
        Text(text = "Copy ")
    }
}
