/*
 * Renders a verification page's label as 12sp text, as a composable function object usable
 * wherever a composable lambda is expected.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal class FaceTitleText(
    private val page: VerificationPage,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        drawTitle()
    }

    @Composable
    private fun drawTitle() {
        Text(page.label, fontSize = 12.sp)
    }
}
