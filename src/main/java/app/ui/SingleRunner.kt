/*
 * Guards a one-shot action with a lock: the runnable runs it only while open, then close() marks
 * the runner closed and drains the pending callbacks.
 */
package app.ui

import java.util.concurrent.Executor

/**
 * Runs [action] once from [runnable] unless already closed, then closes and
 * invokes the pending callbacks.
 */
class SingleRunner constructor(private val executor: Executor, private val action: () -> Unit) {

    private val lock = Any()
    private val pending = mutableListOf<() -> Unit>()
    private val runnable = Runnable {
        synchronized(lock) {
            scheduled = false
            val local = generation
            if (closed.not()) {
                action.invoke()
                // Nested synchronized on the same lock is reentrant, so this does not deadlock.
                close()
            }
        }
    }
    private var scheduled = false
    private var generation: Int = 0
    private var closed = false

    val isClosed: Boolean
        get() = synchronized(lock) { closed }

    fun close() = synchronized(lock) {
        closed = true
        pending.forEach { runnable ->
            runnable.invoke()
        }
        // Clearing after invoking means each callback runs once per close.
        pending.clear()
    }
}
