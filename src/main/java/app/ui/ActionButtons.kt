/*
 * Renders an action bar: a thin divider line and a padded row with an optional secondary button
 * and a primary button that split the width equally. A remembered flag gates the primary button. A
 * click while the flag is true clears it and runs primaryAction. The LaunchedEffect then waits 500
 * ms and sets the flag back to true, so taps in that window are dropped. The outlined flag only
 * picks the secondary button's style, while enabled dims the primary button and is passed on to
 * StyledButton.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * Bar with a primary button and, when [showContent] is set, a secondary button.
 * After a primary click, further primary clicks are ignored for 500 ms.
 */
@Composable
public fun ActionButton(
    primaryText: String = "Primary",
    primaryAction: () -> Unit = {},
    secondaryText: String = "Secondary",
    secondaryAction: () -> Unit = {},
    showContent: Boolean = false,
    outlined: Boolean = true,
    enabled: Boolean = true,
) {
    // True means a primary click is accepted, false means one was just handled. It starts true, so
    // the first click always goes through.
    val checkedState = remember { mutableStateOf(true) }
    // Keyed on the flag, so the effect restarts each time the flag changes. On false it waits 500
    // ms and re-arms. The restart caused by setting true does nothing.
    LaunchedEffect(checkedState.value) {
        if (!checkedState.value) {
            delay(500)
            checkedState.value = true
        }
    }
    Surface(color = Color.White) {
        // Full-width divider line, 0.5 dp high.
        Spacer(
            modifier = Modifier.fillMaxWidth()
                .height(0.5f.dp).background(GrainGuide)
        )
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // When showContent is false, neither the secondary button nor its 16 dp gap is added,
            // and the primary button alone gets the row's weight.
            if (showContent) {
                // Both buttons use weight(1f), so with two buttons each gets half of the width
                // left after the 16 dp spacer. This RowScope modifier is chained after testTag via
                // composed.
                val modifier = Modifier.weight(1f).height(56.dp)
                // The outlined and filled branches differ only in ButtonStyle (Inverted vs
                // Default).
                if (outlined) {
                    StyledButton(
                        style = ButtonStyle.Inverted,
                        onClick = {
                            secondaryAction.invoke()
                        },
                        modifier = Modifier
                            .testTag(secondaryText)
                            .composed {
                                modifier
                            },
                    ) {
                        Text(
                            text = secondaryText,
                            fontSize = 17.sp,
                            letterSpacing = 0.sp,
                            style = MaterialTheme.typography.actionButtonText
                        )
                    }
                } else {
                    StyledButton(
                        style = ButtonStyle.Default,
                        onClick = {
                            secondaryAction.invoke()
                        },
                        modifier = Modifier
                            .testTag(secondaryText)
                            .composed {
                                modifier
                            },
                    ) {
                        Text(
                            text = secondaryText,
                            fontSize = 17.sp,
                            letterSpacing = 0.sp,
                            style = MaterialTheme.typography.actionButtonText
                        )
                    }
                }
                Spacer(Modifier.width(16.dp))
            }
            // With enabled false the alpha is 0.5f, so the button is drawn at half opacity; with
            // enabled true the modifier is used unchanged.
            val modifier = Modifier.weight(1f).height(56.dp).let { m ->
                val enabledFloat = if (enabled) {
                    1f
                } else {
                    0.5f
                }
                if (enabledFloat != 1f) {
                    m.alpha(enabledFloat)
                } else {
                    m
                }
            }
            // The flag is cleared before primaryAction runs, so a second tap within 500 ms finds
            // it false and is ignored.
            StyledButton(
                style = ButtonStyle.Default,
                onClick = {
                    if (checkedState.value) {
                        checkedState.value = false
                        primaryAction.invoke()
                    }
                },
                enabled = enabled,
                modifier = modifier.testTag(primaryText),
            ) {
                Text(
                    text = primaryText,
                    fontSize = 17.sp,
                    letterSpacing = 0.sp,
                    style = MaterialTheme.typography.actionButtonText
                )
            }
        }
    }
}
