package app.ui

import androidx.compose.ui.graphics.Color

/**
 * Fixed theme colors (ThemeColors.java is its decompiled form).
 */
object ThemeColors {
    // The primary color comes from AppColors, not from a literal in this class.
    val colorPrimary = AppColors.accent
    val colorAccent = Color(0xFFCE0000)
    val colorOk = Color(0xFF008564)
    val colorWarning = Color(0xFFF4F4F4)
    val colorSuccess = Color(0xFFC3C3C3)
    val colorDisabled = Color(0x99000000)
}
