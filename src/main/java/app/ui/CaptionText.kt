package app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Caption text at 20 sp, normal weight, 12 dp below what precedes it (CaptionTextKt.java). */
@Composable
fun CaptionText(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 12.dp),
        fontSize = 20.sp,
        fontWeight = FontWeight.Normal,
    )
}
