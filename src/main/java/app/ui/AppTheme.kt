package app.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import common.AppShapes

/**
 * Applies the app's color scheme, shapes and typography around the given content (AppThemeKt.java
 * is its decompiled form). A null colorScheme falls back to AppColors.palette.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    colorScheme: ColorScheme? = null,
    content: @Composable () -> Unit,
) {
    MaterialTheme(
        colorScheme = colorScheme ?: AppColors.palette,
        shapes = AppShapes,
        typography = HeaderStyles.defaultStyle,
        content = content,
    )
}

object AppTheme {
    @Composable
    fun typography(): Typography = MaterialTheme.typography
}

/** The scheme of ThemedSurface, built once from ColorPalette. */
private val themedSurfaceScheme: ColorScheme = lightColorScheme(
    primary = ColorPalette.primaryColor,
    secondary = ColorPalette.onPrimaryColor,
    tertiary = ColorPalette.secondaryColor,
    background = ColorPalette.backgroundColor,
    surface = ColorPalette.onSecondaryColor,
    onSurface = ColorPalette.errorColor,
    surfaceVariant = ColorPalette.surfaceColor,
)

/** Body text of ThemedSurface: size 16, line height 22, letter spacing -0.02 (TextStyles.java). */
private val bodyTextStyle = Typography(
    bodyLarge = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Light,
        fontFamily = FontFamily.Default,
        letterSpacing = (-0.02).sp,
        lineHeight = 22.sp,
    )
)

/**
 * Theme entry point of the ColorPalette screens (AppTheme2.java is its decompiled form): its color
 * scheme is built once and shared by every call.
 */
@Composable
fun ThemedSurface(
    darkTheme: Boolean = isSystemInDarkTheme(),
    highContrast: Boolean = false,
    dark: Boolean = false,
    surfaceContentProvider: @Composable () -> Unit,
) {
    MaterialTheme(
        colorScheme = themedSurfaceScheme,
        typography = bodyTextStyle,
        content = surfaceContentProvider,
    )
}
