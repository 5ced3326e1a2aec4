package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.ui.Qn

/**
 * Holder for composable lambdas.
 */
object ComposableHolder3 {
    /**
     * painterResource throws if this numeric id names no drawable resource.
     */
    val backIcon: @Composable (() -> Unit) = {
        Qn.e(painterResource(2131231015), "Back")
    }

    val content: @Composable () -> Unit = {}
}
