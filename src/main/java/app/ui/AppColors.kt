package app.ui

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color

/**
 * Fixed color values and the color scheme built from them (AppColors2 is its decompiled form).
 */
object AppColors {
    val primary = Color(0xFF005485)
    val White = Color(0xFFFFFFFF)
    val accent = Color(0xFF9C9C9C)
    val surface = Color(0xFF333333)
    val onPrimary = Color(0xFF99DAFF)
    val primaryVariant = Color(0xFF00A2FF)
    val primaryFixedDim = primary

    val palette: ColorScheme = lightColorScheme(
        primary = primary,
        secondary = Color(0xFF0069D9),
        secondaryContainer = Color(0xFF3498DB),
        background = Color.White,
        surface = Color.White,
        surfaceVariant = onPrimary,
    )
}
