/*
 * A class that is itself a no-argument composable and draws a TextLabel's text at 12sp.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

class LabelComposable(private val labelData: TextLabel) : @Composable () -> Unit {
    @Composable
    override fun invoke() =
        Text(text = labelData.text, fontSize = 12.sp)
}
