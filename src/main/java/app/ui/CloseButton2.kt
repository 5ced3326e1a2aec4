/*
 * Exposes one composable slot lambda that draws a close icon from a drawable resource, labelled
 * "Close" for accessibility, by forwarding to a function in a private nested object.
 */
package app.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * Close button slot
 */
object CloseButton2 {

    /**
     * Close button icon slot.
     */
    val closeButton: @Composable () -> Unit = @Composable {
        CloseButtonContent.renderCloseButton()
    }

    private object CloseButtonContent {
        @Composable
        fun renderCloseButton() {
            val icon = painterResource(R.drawable.img6)
            Icon(
                painter = icon,
                contentDescription = "Close",
            )
        }
    }
}
