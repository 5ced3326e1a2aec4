package app.ui

import androidx.compose.ui.graphics.Color

/** Outline and icon tint of ListItemCard. */
val CardOutlineColor = AppColors.accent

/** Fill of ListItemCard. */
val CardBackgroundColor = Color.White

/** Hairline drawn above the ActionButton bar. */
val GrainGuide = ColorPalette.outlineColor

/** Container of a colored showBanner. */
val BannerContainerColor = ThemeColors.colorWarning

/** Outline of a colored showBanner. */
val BannerBorderColor = ThemeColors.colorAccent

object ProgressColors {
    val indicator = AppColors.primaryVariant
}

/** Body text of the submission status screens. */
val BodyTextColor = ColorPalette.textPrimaryColor
