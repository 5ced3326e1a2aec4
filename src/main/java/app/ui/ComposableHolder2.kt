/*
 * Draws a full-screen loading layout. Two images sit at the top centre of a Box, and a centred
 * column holds a labelled icon, a bold white heading, a second labelled icon and a white spinner.
 * Every image and text comes from a resource id given as a raw integer. Each image description is
 * passed as an empty string. The holder keeps no state, so each composition reads only resources
 * and the current theme.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ComposableHolder2 {
    val composable: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize()) {
            Image(
                painterResource(2131231211),
                "",
                Modifier.align(Alignment.TopCenter).padding(vertical = 16.dp)
            )
            // This image is drawn after the previous one, with the same alignment and padding, so
            // in the Box it is painted over the first.
            Image(
                painterResource(2131231212),
                "",
                Modifier.align(Alignment.TopCenter).padding(vertical = 16.dp)
            )
            // Column aligns its children to the start by default, so each child centres itself
            // with its own CenterHorizontally modifier.
            Column(modifier = Modifier.align(Alignment.Center)) {
                StyledLabel(
                    painterResource(2131231012),
                    "",
                    Modifier.align(Alignment.CenterHorizontally),
                    label = stringResource(2132019626)
                )
                // The 32 dp gap sits only between the first label and the heading. Nothing
                // separates the heading from the second label.
                Spacer(Modifier.height(32.dp))
                // The explicit fontSize and fontWeight override those in titleLarge, and the other
                // style values still apply.
                Text(
                    text = stringResource(2132018547),
                    color = Color.White,
                    style = MaterialTheme.typography.titleLarge,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
                StyledLabel(
                    painterResource(2131231059),
                    "",
                    Modifier.align(Alignment.CenterHorizontally),
                    label = stringResource(2132019625)
                )
                Spacer(Modifier.height(16.dp))
                // No progress value is passed, so the spinner is indeterminate and keeps turning
                // while the layout is shown.
                CircularProgressIndicator(
                    color = Color.White,
                    modifier = Modifier.align(Alignment.CenterHorizontally).size(32.dp)
                )
            }
        }
    }
}
