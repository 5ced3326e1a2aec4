package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

object MenuActions {
    val emptyContent: @Composable () -> Unit = {
        CaptionText(stringResource(R.string.doc_type_desc))
    }

    /**
     * Each action ignores its ColumnStrings argument and draws only its fixed label.
     */
    val findAction: @Composable (ColumnStrings) -> Unit = { drawListItem("Find") }
    val addAction: @Composable (ColumnStrings)-> Unit = { drawListItem("Add") }
    val deleteAction: @Composable (ColumnStrings) -> Unit = { drawListItem("Delete") }
}
