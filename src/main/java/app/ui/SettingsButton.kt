package app.ui

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/** Top bar button drawing ActionIconContent (SettingsButtonKt.java is its decompiled form). */
@Composable
fun SettingsButton(onClick: () -> Unit) {
    // The label string is looked up from resources every time the body runs.
    val label = stringResource(2132019604)
    IconButton(
        onClick = onClick,
        modifier = Modifier.semantics { contentDescription = label },
        content = ActionIconContent.content,
    )
}
