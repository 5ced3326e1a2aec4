/*
 * Four composable lambdas that draw nothing, usable wherever a composable slot needs empty
 * content.
 */
package app.ui

import androidx.compose.runtime.Composable

object ContentHolder {
    val defaultContentA: @Composable () -> Unit = {}
    val defaultContentB: @Composable () -> Unit = {}
    val defaultContentC: @Composable () -> Unit = {}
    val defaultContentD: @Composable () -> Unit = {}
}
