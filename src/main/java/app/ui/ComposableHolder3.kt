/*
 * Singleton holding two composable lambdas built once and shared: an icon and an empty slot.
 */
package app.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * Holder for composable lambdas.
 */
object ComposableHolder3 {
    val backIcon: @Composable (() -> Unit) = {
        Icon(painterResource(2131231015), "Back")
    }

    val content: @Composable () -> Unit = {}
}
