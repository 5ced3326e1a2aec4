/*
 * Provides four public composable slot lambdas, and drawing any of them emits no UI. Each one
 * forwards to an empty renderPlaceholder function in its own private nested object. The objects
 * numbered 1 to 3 each pair a private empty function with their own private lambda that wraps it.
 */
package app.ui

import androidx.compose.runtime.Composable

/**
 * Empty composable slots.
 *
 * These are intentionally "no UI" slots.
 * Marked as @Composable so they can be used as composable slots.
 */
object PlaceholderSlots {

    /**
     * slotD, slotE, slotG and slotH act the same way. Each points at a different nested object,
     * but every target function body is empty.
     */
    val slotD: @Composable () -> Unit = @Composable {
        PlaceholderSlot8.renderPlaceholder()
    }

    val slotE: @Composable () -> Unit = @Composable {
        PlaceholderSlot4.renderPlaceholder()
    }

    val slotG: @Composable () -> Unit = @Composable {
        PlaceholderSlot10.renderPlaceholder()
    }

    val slotH: @Composable () -> Unit = @Composable {
        PlaceholderSlot7.renderPlaceholder()
    }

    /**
     * Here the function is private, so only this object's own placeholder lambda can call it.
     */
    private object PlaceholderSlot1 {
        val placeholder: @Composable () -> Unit = @Composable { renderPlaceholder() }

        @Composable
        private fun renderPlaceholder() {
            // Intentionally empty
        }
    }

    private object PlaceholderSlot2 {
        val placeholder: @Composable () -> Unit = @Composable { renderPlaceholder() }

        @Composable
        private fun renderPlaceholder() {
            // Intentionally empty
        }
    }

    private object PlaceholderSlot3 {
        val placeholder: @Composable () -> Unit = @Composable { renderPlaceholder() }

        @Composable
        private fun renderPlaceholder() {
            // Intentionally empty
        }
    }

    /**
     * This function is public, unlike those in objects 1 to 3, so the outer slot lambdas can call
     * it directly.
     */
    private object PlaceholderSlot4 {
        @Composable
        fun renderPlaceholder() {
            // Intentionally empty
        }
    }

    private object PlaceholderSlot5 {
        @Composable
        fun renderPlaceholder() {
            // Intentionally empty
        }
    }

    private object PlaceholderSlot7 {
        @Composable
        fun renderPlaceholder() {
            // Intentionally empty
        }
    }

    private object PlaceholderSlot8 {
        @Composable
        fun renderPlaceholder() {
            // Intentionally empty
        }
    }

    private object PlaceholderSlot10 {
        @Composable
        fun renderPlaceholder() {
            // Intentionally empty
        }
    }
}
