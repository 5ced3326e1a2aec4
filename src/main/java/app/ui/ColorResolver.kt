/*
 * Resolves the color for a ColorRole in two steps: a hex or named color string stored in
 * colorNames under the role's code takes priority, and otherwise a fixed default from AppColors or
 * Color.Unspecified is used.
 */
package app.ui

import android.graphics.Color.parseColor
import androidx.compose.ui.graphics.Color

object ColorResolver {

    @JvmField
    var colorNames: Map<Int, String?> = mutableMapOf<Int, String?>()

    @JvmStatic
    fun colorOf(colorRole: ColorRole): Color {
      return try {
           // A stored string wins even over roles that have defaults, and a malformed string makes
           // parseColor throw, so the catch returns Unspecified.
           if (colorNames.containsKey(colorRole.code) ) {
                Color(parseColor(colorNames.get(colorRole.code)))
            } else {
                when (colorRole) {
                    ColorRole.Title ->  AppColors.surface
                    ColorRole.Primary,
                    ColorRole.Header,
                    ColorRole.BodyHeader -> AppColors.primaryVariant

                    else -> {
                        Color.Unspecified
                    }
                }
            }
        } catch (e: Exception) {
            Color.Unspecified
        }
    }
}
