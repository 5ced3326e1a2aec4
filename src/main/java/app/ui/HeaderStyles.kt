package app.ui

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Text styles (HeaderStyles.java is its decompiled form). The title, header, sub-header and button
 * styles of the Java form take their font from AppHolder.config and come here with it.
 */
object HeaderStyles {
    // Size 16, default family, normal weight, as the body text of the app's typography.
    val defaultStyle = Typography(
        bodyLarge = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.Default)
    )

    // Body text is size 14 with line height 20 in the system family.
    @Composable
    fun bodyStyle(typography: Typography): TextStyle = TextStyle(
        fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.SansSerif, lineHeight = 20.sp
    )

    // Caption: size 12, line height 16, system family.
    @Composable
    fun captionStyle(typography: Typography): TextStyle = TextStyle(
        fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = FontFamily.SansSerif, lineHeight = 16.sp
    )
}
