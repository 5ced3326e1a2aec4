/*
 * A shared semantics lambda that receives a SemanticsPropertyReceiver and sets nothing on it.
 */
package app.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

private object NoOpEventLambda : Lambda<Unit>(1), Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
    }
}
