/*
 * Draws how the VLN appears on the visa letter. A full-width box with a 1 dp gray border and 12 dp
 * padding holds a line of bar characters with the VLN format printed below it, both in a
 * monospaced font.
 */
package app.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * How the VLN looks on the visa letter: its layout, printed under its barcode.
 */
@Composable
fun VlnImageContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, Color.Gray)
            .padding(12.dp)
    ) {
        // The pipes and spaces draw a barcode look. The monospaced font gives every character the
        // same width, so the bars stay evenly spaced.
        Text(text = "|| ||| | || ||| || | ||| | || |||", fontFamily = FontFamily.Monospace, fontSize = 20.sp)
        Text(text = "VLN: XXX-XX-00-000000-X", fontFamily = FontFamily.Monospace)
    }
}
