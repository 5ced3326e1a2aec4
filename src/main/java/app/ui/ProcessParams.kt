/*
 * Bundles a color scheme, a font pair, an optional mode and path, and an "en" default locale.
 */
package app.ui

import androidx.compose.material3.ColorScheme

data class ProcessParams (
    val engine: ColorScheme = AppColors.palette,
    val pair: Pair3 = Pair3(),
    var mode: String? = null,
    val path: String? = null,
    val locale: String = "en",
)
