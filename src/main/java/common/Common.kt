package common

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.AppColors
import app.ui.ColorPalette
import app.ui.ProgressColors
import app.ui.ThemeColors

/** Colors and shapes of the intro and profile screens. */
object AppColorSchemes {
    val colorScheme = AppColors.palette
}

/** Small and medium shapes rounded at 4 dp, large at 0 dp (TypographyPadding.java). */
val AppShapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp),
)

val DividerColor = ColorPalette.dividerColor
val ScrimColor = ThemeColors.colorDisabled
val LoadingOverlayColor = ThemeColors.colorDisabled
val ProgressIndicatorColor = ProgressColors.indicator
val PrimaryColor = AppColors.primary

val Typography.toolbarTitle: TextStyle get() = titleLarge
val Typography.introHeadline: TextStyle get() = labelLarge.copy(fontWeight = FontWeight.Bold)
val Typography.introDescription: TextStyle get() = bodyLarge
val Typography.progressMessage: TextStyle get() = bodyMedium
val Typography.loadingMessage: TextStyle get() = bodyMedium

/** Top bar action that opens the traveller's profile. */
@Composable
fun ProfileButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(Icons.Filled.AccountCircle, contentDescription = "Profile")
    }
}

/** A screen of the profile registration flow. */
interface ProfileScreen
