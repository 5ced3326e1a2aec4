package app.ui

import androidx.compose.ui.graphics.Color

/**
 * Fixed color values that the ThemedSurface scheme is built from (ColorPalette2 is its decompiled
 * form).
 */
object ColorPalette {
    val primaryColor = Color(0xFF1255AE)
    val onPrimaryColor = Color(0xFFD3DFF1)
    val secondaryColor = Color(0xFF0A2143)
    val onSecondaryColor = Color(0xFF0A2143)
    val errorColor = Color(0xFFFFFBFE)
    val surfaceColor = Color(0xFFDEEDFE)
    val backgroundColor = Color(0xFFF1F2F5)
    val outlineColor = Color(0xFFE4E4E6)
    val disabledColor = primaryColor
    val dividerColor = surfaceColor
    val textPrimaryColor = Color(0xFF505A5F)
    val textSecondaryColor = Color(0xFFE9E9EA)
    val accentColor = Color(0xFF1C6D2E)
    val highlightColor = Color(0xFF6A6C6D)
    val badgeColor = surfaceColor
}
