/*
 * Draws a rounded, outlined banner as a Material 3 button. Its label is a formatted string
 * resource, and it may show a small icon after the text. The isColored flag sets both the enabled
 * state and the border color. A colored banner responds to taps by calling onClose, while an
 * uncolored one uses the disabled white and gray palette and ignores taps.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun showBanner(
    resourceToast: Int,
    params: Array<Any>,
    iconToast: Int? = null,
    isColored: Boolean = false,
    onClose: () -> Unit,
    modifier: Modifier
) {
    // Spreads params as format arguments, so the array has to match the placeholders in the
    // resource; the formatted text is also reused as the accessibility description.
    val toastText = stringResource(resourceToast, *params)
    val paddingHor = 16.dp
    val paddingVer = 8.dp
    // The integer is a percentage, so each corner radius is 20 percent of the button's smaller
    // side.
    val shape = RoundedCornerShape(20)
    val colors = ButtonDefaults.buttonColors(
        containerColor = BannerContainerColor,
        disabledContainerColor = Color.White,
        disabledContentColor = Color.Gray
    )
    // The same flag drives enabled below, so the accent border only appears on a banner that
    // responds to taps.
    val innerColor = if (isColored) BannerBorderColor else Color.Gray
    val border = BorderStroke(1.dp, SolidColor(innerColor))

    Button(
        onClick = onClose,
        modifier = modifier
            .clearAndSetSemantics { contentDescription = toastText }
            .padding(paddingHor, paddingVer),
        enabled = isColored,
        shape = shape,
        colors = colors,
        border = border
    ) {
        Text(
            text = toastText,
            modifier = Modifier.padding(8.dp),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )

        // Only when an icon resource is given does the content gain an 8 dp gap and an 18 dp icon
        // after the text.
        if (iconToast != null) {
            val iconSize = 18.dp
            val lineSpace = 8.dp
            Spacer(Modifier.width(lineSpace))
            Icon(
                painter = painterResource(iconToast),
                contentDescription = "",
                modifier = Modifier.size(iconSize)
            )
        }
    }
}
