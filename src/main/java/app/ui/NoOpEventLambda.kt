package app.ui

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * One shared instance, whose invoke ignores the receiver and does nothing.
 */
private object NoOpEventLambda : Lambda<Unit>(1), Function1<PropertyReceiver, Unit> {
    override fun invoke(receiver: PropertyReceiver) {
    }
}
