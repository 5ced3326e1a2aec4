package app.ui

import androidx.compose.material3.Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object MenuActions {
    val emptyContent: @Composable () -> Unit = {
        CaptionText(stringResource(R.string.doc_type_desc))
    }

    /**
     * Each action ignores its RowScope receiver and draws only its fixed label.
     */
    val findAction: @Composable RowScope.() -> Unit = { Text("Find") }
    val addAction: @Composable RowScope.() -> Unit = { Text("Add") }
    val deleteAction: @Composable RowScope.() -> Unit = { Text("Delete") }
}
