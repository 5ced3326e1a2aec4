/*
 * Holds two font families; by default first takes ValidationItems' secondary items, second the
 * primary.
 */
package app.ui

import androidx.compose.ui.text.font.FontFamily

data class Pair3(
    val first: FontFamily = ValidationItems.getSecondaryItems(),
    val second: FontFamily = ValidationItems.getPrimaryItems(),
)
