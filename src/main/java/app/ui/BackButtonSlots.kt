/*
 * Holds two composable slot lambdas for a back control: one draws an icon from a drawable resource
 * labelled "Back", the other draws nothing. Each lambda only forwards to a function in a private
 * nested object, so callers pass the lambda itself as a slot.
 */
package app.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * Back button slots
 */
object BackButtonSlots {

    /**
     * Back button icon slot
     */
    val backButton: @Composable () -> Unit = @Composable {
        BackButtonContent.renderBackButton()
    }

    /**
     * Empty back button slot
     */
    val emptyBackButton: @Composable () -> Unit = @Composable {
        EmptyBackContent.renderEmptyBack()
    }

    private object BackButtonContent {
        @Composable
        fun renderBackButton() {
            // No tint is passed, so the Icon draws with its default tint.
            val icon = painterResource(R.drawable.img2)
            Icon(
                painter = icon,
                contentDescription = "Back",
            )
        }
    }

    private object EmptyBackContent {
        @Composable
        fun renderEmptyBack() {
            // Intentionally empty
        }
    }
}
