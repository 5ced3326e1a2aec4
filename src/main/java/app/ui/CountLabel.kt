/*
 * Draws one row of a counted list: a rounded badge holding the count beside a label, both centred
 * vertically. The caller's modifier is applied before the row's own 12dp vertical padding and full
 * width.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Lays out a row: a badge showing count, then text (CountLabelKt.java is its decompiled form).
 */
@Composable
fun CountLabel(count: Int, text: String, modifier: Modifier = Modifier) {
    // Height IntrinsicSize.Max sizes the row to its tallest child's intrinsic height, which lets
    // the badge's fillMaxHeight stretch to match a label that wraps onto several lines.
    Row(
        modifier = modifier.padding(horizontal = 0.dp, vertical = 12.dp).fillMaxWidth().height(IntrinsicSize.Max),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 8dp rounded badge background covers the whole stretched height, and the count stays
        // centred in it.
        Box(
            modifier = Modifier.background(ColorPalette.badgeColor, RoundedCornerShape(8.dp)).fillMaxHeight(),
            contentAlignment = Alignment.Center,
        ) {
            // The count is shown as its decimal string, so a negative count keeps its minus sign.
            Text(
                text = count.toString(),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        Spacer(Modifier.width(16.dp))
        // The label gets the width left after the badge and the gap, and wraps inside it; its 2dp
        // vertical padding adds to the height the badge is matched to.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 2.dp),
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
