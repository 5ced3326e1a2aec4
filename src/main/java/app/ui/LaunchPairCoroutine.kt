/*
 * Starts two sibling coroutines in the caller's scope: one runs a CollectAction, the other
 * forwards detected taps to the handler.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

private class LaunchPairCoroutine(
    private val scopeOwner: CoroutineScopeOwner,
    private val actionState: ActionState,
    private val actionHandler: ActionHandler,
) {
    suspend fun CoroutineScope.launchPair() {
        // UNDISPATCHED runs each body at once, up to its first suspension, before launchPair moves
        // on.
        launch(start = CoroutineStart.UNDISPATCHED) {
            CoroutineRunner.runInScope(CollectAction(scopeOwner, actionState))
        }
        launch(start = CoroutineStart.UNDISPATCHED) {
            FlowBuilder.detectTaps(scopeOwner) { actionHandler.onTap() }
        }
    }
}
