/*
 * Zero-argument lambda that returns the wrapped Boolean State's current value on every call.
 */
package app.ui

import androidx.compose.runtime.State
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

private class StateFlagReader(
    private val flagState: State<Boolean>,
) : Lambda<Boolean>(0), Function0<Boolean> {
    override fun invoke(): Boolean = flagState.value
}
