/*
 * Wraps a single Text, passing size and weight through and setting its accessibility description
 * from the caller.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/** Text that accessibility services announce with the given description instead of its text. */
@Composable
fun DescriptiveText(
    text: String,
    fontSize: TextUnit,
    fontWeight: FontWeight? = null,
    contentDescription: String,
) {
    // Only the semantics modifier is set, so callers cannot add layout modifiers; a null
    // fontWeight leaves the weight to the text style.
    Text(
        text = text,
        modifier = Modifier.semantics { this.contentDescription = contentDescription },
        fontSize = fontSize,
        fontWeight = fontWeight,
    )
}
