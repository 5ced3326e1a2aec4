/*
 * Renders a rounded Material button that shows a string resource as centred text, optionally
 * followed by an icon, and uses gray and black colours when disabled. The same label string is
 * also set as the button's content description for accessibility.
 */
package app.ui

import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

object TextLabel {
    /**
     * enabled defaults to false, so callers must pass true for the button to react to clicks. The
     * padding comes after the caller's modifier and sits outside the button's shape, so it spaces
     * the button from its neighbours instead of enlarging it. RoundedCornerShape(20) is a
     * percentage: a 48dp-tall button gets 9.6dp corners.
     */
    @Composable
    fun renderLabel(
        stringRes: Int,
        iconRes: Int? = null,
        enabled: Boolean = false,
        onClick: () -> Unit,
        modifier: Modifier
    ) {
        // Resolved once and used for both the visible text and the semantic description.
        val content = stringResource(stringRes)

        Button(
            onClick = onClick,
            modifier = modifier
                .semantics { contentDescription = content }
                .padding(
                    horizontal = 16.dp,
                    vertical = 8.dp,
                ),
            enabled = enabled,
            shape = RoundedCornerShape(20),
            colors = ButtonDefaults.buttonColors(
                disabledContainerColor = Color.Gray,
                disabledContentColor = Color.Black,
            ),
        ) {
            Text(
                text = content,
                modifier = Modifier.padding(8.dp),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )
            // When an icon is given, an 8dp spacer and an 18dp icon follow the text inside the
            // button's content row.
            if (iconRes != null) {
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    painter = painterResource(id = iconRes),
                    contentDescription = "",
                    modifier = Modifier.size(18.dp)
                )
            }
        }

    }
}
