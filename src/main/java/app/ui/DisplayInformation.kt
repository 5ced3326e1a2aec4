package app.ui

import androidx.annotation.StringRes
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString

/** An information dialog with one button (stringRes); the button and a dismiss both run onDismiss. */
@Composable
fun displayInformation(
    @StringRes stringRes: Int,
    title: String,
    customMessage: AnnotatedString,
    messageContentDescription: String,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(stringRes)) } },
        title = { Text(title) },
        text = {
            Text(customMessage, modifier = Modifier.semantics { contentDescription = messageContentDescription })
        },
    )
}
