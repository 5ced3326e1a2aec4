/*
 * Collects a flow of visibility flags and, for each one, either shows content through
 * ComposableUtils or hides it. Content is shown only when the flag is true and the action context
 * reports itself available.
 */
package app.ui

import kotlinx.coroutines.flow.FlowCollector

private class ConditionalCollector<T>(
    private val actionContext: ActionContext,
    private val composeRuntime: ComposeRuntime,
    private val actionHandler: ActionHandler,
    private val eventSource: EventSource,
    private val viewHolder: ViewHolder,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each emitted value must be a Boolean; any other type throws ClassCastException.
        collectValue(value as Boolean)
    }

    suspend fun collectValue(shouldBeVisible: Boolean) {
        if (shouldBeVisible && actionContext.isAvailable()) {
            // The handler's state is read on every emission, so each show uses the latest state.
            ComposableUtils.showContent(
                composeRuntime,
                actionContext,
                actionHandler.currentState(),
                eventSource,
                viewHolder,
            )
        } else {
            ComposableUtils.hideContent(actionContext)
        }
    }
}
