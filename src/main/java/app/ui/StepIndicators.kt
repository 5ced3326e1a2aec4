/*
 * Draws a horizontal progress tracker. StepIndicator walks the step positions, marks each one as
 * completed, current or pending relative to the current step, and passes that state to StepMarker;
 * it also draws a connector line between neighbouring markers. StepMarker derives fill, border,
 * content and accessibility text from that state, so both functions depend on the same three
 * Choice variants.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text

@Composable
fun StepIndicator(
    modifier: Modifier = Modifier,
    stepCount: Int = 5,
    step: Step
) {
    // This accessibility text for the whole row is built from step.number and step.name, and it
    // always says in-progress whatever the step.
    val description = "Step${step.number}_${step.name}: In-progress"

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 0.dp)
            .semantics { text = AnnotatedString(description) }
    ) {
        // With step.number = 3 and stepCount = 5, markers 1 and 2 are completed, 3 is current, and
        // 4 and 5 are pending. A step number above stepCount marks every marker completed, and a
        // stepCount below 1 draws nothing.
        for (i in 1..stepCount) {
            val state = when {
                i < step.number -> Choice.FirstChoice
                i == step.number -> Choice.SecondChoice
                else -> Choice.ThirdChoice
            }
            StepMarker(i, state)

            // Connector line between this marker and the next one
            if (i < stepCount) {
                // A connector takes the accent colour only after a completed marker. In the
                // example above, links 1-2 and 2-3 are accent and links 3-4 and 4-5 are highlight.
                val topColor1 = if (state is Choice.FirstChoice)
                {
                    ColorPalette.accentColor
                }
                else
                {
                    ColorPalette.highlightColor
                }
                // Each connector has weight 1, so the stepCount - 1 lines split the width left
                // over after the fixed-size markers equally.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(2.dp)
                        .background(topColor1, shape = RectangleShape)
                )
            }
        }
    }
}

/**
 * Draws one circle for position index. Completed markers show a check icon; the others show the
 * index number.
 */
@Composable
fun StepMarker(index: Int, config: Choice) {

    // The dp values are already density-independent. The circle is 24.dp and the icon 20.dp on
    // every device.
    val size = 24.dp
    val iconSize = 20.dp

    val textFont = 12.sp

    // Fill and border by state: completed is accent on accent, current is a white fill with an
    // accent ring, and pending is highlight on highlight.
    val topColor = when (config) {
        is Choice.FirstChoice -> ColorPalette.accentColor
        is Choice.SecondChoice -> Color.White
        is Choice.ThirdChoice -> ColorPalette.highlightColor
    }
    val statusColor1 = when (config) {
        is Choice.FirstChoice -> ColorPalette.accentColor
        is Choice.SecondChoice -> ColorPalette.accentColor
        is Choice.ThirdChoice -> ColorPalette.highlightColor
    }

    val description = when (config) {
        is Choice.FirstChoice -> "Step$index: completed"
        is Choice.SecondChoice -> "Step$index: in-progress"
        is Choice.ThirdChoice -> "Step$index: pending"
    }

    Box(
        modifier = Modifier
            .size(size)
            .background(topColor, shape = CircleShape)
            .border(2.dp, statusColor1, shape = CircleShape)
            .semantics {
                contentDescription = "Progress bar - Step$index"
                text = AnnotatedString(description)
            },
        contentAlignment = Alignment.Center
    ) {

        when (config) {
            is Choice.FirstChoice -> {
                Image(
                    painter = painterResource(id = R.drawable.ic_check_nocircle),
                    contentDescription = "Completed",
                    modifier = Modifier.size(iconSize)
                )
            }

            else -> {
                // Only current or pending markers reach this point. The number is accent on the
                // white current fill and white on the pending highlight fill.
                val textColor = when (config) {
                    is Choice.SecondChoice -> ColorPalette.accentColor
                    else -> Color.White
                }
                Text(
                    text = index.toString(),
                    color = textColor,
                    fontSize = textFont,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
            }
        }
    }
}
