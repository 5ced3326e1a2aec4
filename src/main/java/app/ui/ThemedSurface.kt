/*
 * Builds a pill-shaped button by choosing colors and a border from the ButtonStyle, then calling
 * either OutlinedButton or Button with the same shape, modifier chain and arguments. The caller's
 * modifier is extended with the shared ThemedSurfaceModifier, so each button gets full width and a
 * 48 dp height after the caller's own modifiers. Inverted is the only style with outlined colors
 * and a border. Grey and Accent override just the container color, and any other style keeps the
 * Material defaults.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp

/**
 * This alpha is applied to the theme's surface color for the Inverted container, making it nearly
 * opaque so that only 1% of the content behind shows through.
 */
private const val MaxThemeColorBlend: Float = 0.99f

/**
 * Pill-shaped button in one of the [ButtonStyle]s.
 * Inverted draws an outlined button with a 1 dp border; the other styles draw a filled button.
 */
@Composable
fun StyledButton(
    style: ButtonStyle = ButtonStyle.Default,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.buttonElevation(defaultElevation = 2.dp),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    body: @Composable RowScope.() -> Unit,
) {
    // Grey maps to AppColors.accent and Accent maps to AppColors.onPrimary. The content colors
    // stay as ButtonDefaults computes them.
    val colors = when (style) {
        ButtonStyle.Inverted -> ButtonDefaults.outlinedButtonColors(
            containerColor = MaterialTheme.colorScheme.surface.copy(
                alpha = MaxThemeColorBlend,
            ),
        )
        ButtonStyle.Grey -> ButtonDefaults.buttonColors(
            containerColor = AppColors.accent,
        )
        ButtonStyle.Accent -> ButtonDefaults.buttonColors(
            containerColor = AppColors.onPrimary,
        )
        else -> ButtonDefaults.buttonColors()
    }
    // Corner size is given in percent and clamped to half the shorter side, so a 48 dp tall button
    // gets 24 dp radii and fully rounded ends.
    val buttonShape = RoundedCornerShape(100)
    // Only Inverted gets a border. The null for the other styles means Button draws none.
    val roleBorder = when (style) {
        ButtonStyle.Inverted -> BorderStroke(
            1.dp,
            SolidColor(AppColors.primaryVariant),
        )
        else -> null
    }
    // The result is the caller's modifier followed by fillMaxWidth().height(48.dp), with the
    // factory run at each call site.
    val viewModifier = modifier.composed(
        factory = ThemedSurfaceModifier,
    )
    when (style) {
        ButtonStyle.Inverted -> {
            // This call is kept identical to the Button call below, so the style changes only the
            // container type, colors and border.
            OutlinedButton(
                onClick = onClick,
                modifier = viewModifier,
                enabled = enabled,
                shape = buttonShape,
                colors = colors,
                elevation = elevation,
                border = roleBorder,
                contentPadding = contentPadding,
                interactionSource = interactionSource,
                content = body,
            )
        }
        else -> {
            Button(
                onClick = onClick,
                modifier = viewModifier,
                enabled = enabled,
                shape = buttonShape,
                colors = colors,
                elevation = elevation,
                border = roleBorder,
                contentPadding = contentPadding,
                interactionSource = interactionSource,
                content = body,
            )
        }
    }
}
