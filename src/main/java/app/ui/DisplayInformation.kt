/*
 * Composes a white card with rounded 8dp corners, stacking in a column the bold title, an 8dp gap,
 * the message as clickable text and then a text button.
 */
package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** An information panel, drawn in place: its title, its message and one button (stringRes); the button and the message's link run onDismiss. */
@Composable
fun displayInformation(
    @StringRes stringRes: Int,
    title: String,
    customMessage: AnnotatedString,
    messageContentDescription: String,
    onDismiss: () -> Unit,
) {
    // Padding comes after the background, so the 16dp is inside the white area.
    Column(
        modifier = Modifier
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(16.dp)
    ) {
        Text(text = title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Spacer(modifier = Modifier.height(8.dp))
        // A tap runs onDismiss only where a string annotation of any tag covers the tapped offset.
        // With an annotation over characters 10 to 20, a tap on 15 dismisses and a tap on 3 does
        // nothing. A message without annotations can only be closed by the button.
        ClickableText(
            text = customMessage,
            modifier = Modifier.semantics { contentDescription = messageContentDescription },
            style = MaterialTheme.typography.bodyMedium,
        ) { offset -> if (customMessage.getStringAnnotations(offset, offset).isNotEmpty()) onDismiss() }
        TextButton(onClick = onDismiss) { Text(stringResource(stringRes)) }
    }
}
