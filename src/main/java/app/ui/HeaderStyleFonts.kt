package app.ui

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// The config-based styles of HeaderStyles.java: colour from ColorResolver, font from AppHolder.config
// (its pair holds the accent font first and the primary font second), so AppHolder must be set up first.

// Title: size and line height 16, medium weight, primary font.
@Composable
fun HeaderStyles.titleStyle(typography: Typography): TextStyle = TextStyle(
    color = ColorResolver.colorOf(ColorRole.Title), fontSize = 16.sp, fontWeight = FontWeight.Medium,
    fontFamily = AppHolder.config.pair.second, lineHeight = 16.sp
)

// Header: size 24, line height 28, bold, primary font.
@Composable
fun HeaderStyles.headerStyle(typography: Typography): TextStyle = TextStyle(
    color = ColorResolver.colorOf(ColorRole.Header), fontSize = 24.sp, fontWeight = FontWeight.Bold,
    fontFamily = AppHolder.config.pair.second, lineHeight = 28.sp
)

// Sub-header: size and line height 18, normal weight, accent font.
@Composable
fun HeaderStyles.subHeaderStyle(typography: Typography): TextStyle = TextStyle(
    color = ColorResolver.colorOf(ColorRole.SubHeader), fontSize = 18.sp, fontWeight = FontWeight.Normal,
    fontFamily = AppHolder.config.pair.first, lineHeight = 18.sp
)

// Button: size 16, bold, accent font.
@Composable
fun HeaderStyles.buttonStyle(typography: Typography): TextStyle = TextStyle(
    color = ColorResolver.colorOf(ColorRole.Button), fontSize = 16.sp, fontWeight = FontWeight.Bold,
    fontFamily = AppHolder.config.pair.first, lineHeight = 16.sp
)
