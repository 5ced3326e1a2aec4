/*
 * Holds fixed text metrics as plain constants grouped by preset name, plus the base TextStyle they
 * are laid onto. Every family is FontFamily.Default and every letter spacing is 0.sp, so the
 * presets differ only in size, weight and line height, and none of them sets a colour.
 */
package app.ui

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Size, weight, family, letter spacing and line height of each StylePresets preset.
 */
object DesignTokens {
    /**
     * Line height follows size throughout: each 16sp preset uses 22sp, each 14sp preset uses 20sp
     * and each 12sp preset uses 16sp, so changing one size on its own breaks that pairing.
     */
    val primarySize = 16.sp
    val primaryWeight = FontWeight.Normal
    val primaryFontFamily = FontFamily.Default
    val primaryLetterSpacing = 0.sp
    val primaryLineHeight = 22.sp

    val secondarySize = 14.sp
    val secondaryWeight = FontWeight.Normal
    val secondaryFontFamily = FontFamily.Default
    val secondaryLetterSpacing = 0.sp
    val secondaryLineHeight = 20.sp

    val tertiarySize = 12.sp
    val tertiaryWeight = FontWeight.Normal
    val tertiaryFontFamily = FontFamily.Default
    val tertiaryLetterSpacing = 0.sp
    val tertiaryLineHeight = 16.sp

    /**
     * Same metrics as primary except for SemiBold; selected repeats accent exactly.
     */
    val accentSize = 16.sp
    val accentWeight = FontWeight.SemiBold
    val accentFontFamily = FontFamily.Default
    val accentLetterSpacing = 0.sp
    val accentLineHeight = 22.sp

    /**
     * The only preset above 16sp, at 24sp on a 28sp line, and the only Bold one.
     */
    val headingSize = 24.sp
    val headingWeight = FontWeight.Bold
    val headingFontFamily = FontFamily.Default
    val headingLetterSpacing = 0.sp
    val headingLineHeight = 28.sp

    val captionSize = 12.sp
    val captionWeight = FontWeight.Normal
    val captionFontFamily = FontFamily.Default
    val captionLetterSpacing = 0.sp
    val captionLineHeight = 16.sp

    val bodySize = 16.sp
    val bodyWeight = FontWeight.Normal
    val bodyFontFamily = FontFamily.Default
    val bodyLetterSpacing = 0.sp
    val bodyLineHeight = 22.sp

    /**
     * Label is the only preset with Medium weight.
     */
    val labelSize = 14.sp
    val labelWeight = FontWeight.Medium
    val labelFontFamily = FontFamily.Default
    val labelLetterSpacing = 0.sp
    val labelLineHeight = 20.sp

    val linkSize = 16.sp
    val linkWeight = FontWeight.Normal
    val linkFontFamily = FontFamily.Default
    val linkLetterSpacing = 0.sp
    val linkLineHeight = 22.sp

    val hintSize = 14.sp
    val hintWeight = FontWeight.Normal
    val hintFontFamily = FontFamily.Default
    val hintLetterSpacing = 0.sp
    val hintLineHeight = 20.sp

    /**
     * Error, success and warning match hint and secondary in every value, so these three can only
     * be told apart by something outside this object.
     */
    val errorSize = 14.sp
    val errorWeight = FontWeight.Normal
    val errorFontFamily = FontFamily.Default
    val errorLetterSpacing = 0.sp
    val errorLineHeight = 20.sp

    val successSize = 14.sp
    val successWeight = FontWeight.Normal
    val successFontFamily = FontFamily.Default
    val successLetterSpacing = 0.sp
    val successLineHeight = 20.sp

    val warningSize = 14.sp
    val warningWeight = FontWeight.Normal
    val warningFontFamily = FontFamily.Default
    val warningLetterSpacing = 0.sp
    val warningLineHeight = 20.sp

    /**
     * Disabled matches body in every value.
     */
    val disabledSize = 16.sp
    val disabledWeight = FontWeight.Normal
    val disabledFontFamily = FontFamily.Default
    val disabledLetterSpacing = 0.sp
    val disabledLineHeight = 22.sp

    val selectedSize = 16.sp
    val selectedWeight = FontWeight.SemiBold
    val selectedFontFamily = FontFamily.Default
    val selectedLetterSpacing = 0.sp
    val selectedLineHeight = 22.sp
}

/**
 * The style every StylePresets preset is copied from: the platform default, with no color or
 * decoration of its own.
 */
object StyleDefaults {
    /**
     * TextStyle.Default leaves every attribute unspecified, so anything a preset does not set is
     * resolved from the theme or from Text's defaults.
     */
    val baseStyle: TextStyle = TextStyle.Default
}
