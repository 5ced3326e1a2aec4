/*
 * Draws a full-screen overlay that blocks input, with a white card holding a progress spinner and
 * the overlay_content text, whenever the observed flag is true. The flag is read from
 * ObservableFlags as Compose state, so setting it to false removes the overlay on the next
 * recomposition.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object ResultSection {
    @Composable
    fun showResult(viewModel: ObservableFlags) {
        // Each new value of enabledStateMutable recomposes this function. While the value is
        // false, nothing is emitted.
        val showResult = viewModel.enabledStateMutable.collectAsState()
        if (showResult.value) {
            // Consumes clicks so the content underneath cannot be touched
            val boxModifier = Modifier.fillMaxSize()
                .background(ThemeColors.colorDisabled, RectangleShape)
                .clickable(
                    enabled = true,
                    onClickLabel = null,
                    role = null,
                    onClick = {},
                )
            // The box fills the available area and centres the card. It covers other content only
            // when it is drawn after that content, for example as a later child of an enclosing
            // Box.
            Box(
                modifier = boxModifier,
                contentAlignment = Alignment.Center,
            ) {
                // The card is sized to its content plus 32dp of padding on every side. The white
                // background is applied before the padding, so the padded area is white too.
                Column(
                    modifier = Modifier
                        .background(Color.White, RectangleShape)
                        .padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                        // The spinner's colour comes from ProgressColors, and the 16dp spacer
                        // separates it from the text below.
                        CircularProgressIndicator(color = ProgressColors.indicator)
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(
                            text = stringResource(R.string.overlay_content),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                }
            }
        }
    }
}
