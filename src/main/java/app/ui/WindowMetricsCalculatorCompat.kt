package app.ui

import android.app.Activity

/**
 * An adapter for calculating [WindowMetrics].
 */
object WindowMetricsCalculatorCompat : WindowMetricsCalculator {
    private const val TAG = "WindowMetricsCalculatorCompat"

    /**
     * Computes the current [WindowMetrics] from the window bounds of the [activity].
     */
    fun computeCurrentMetrics(activity: Activity): WindowMetrics {
        val bounds = WindowBoundsCalculator.computeWindowBounds(activity)
        // The metrics carry only the bounds computed for this activity's window.
        return WindowMetrics(bounds)
    }
}
