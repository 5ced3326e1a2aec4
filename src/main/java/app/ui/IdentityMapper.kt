/*
 * Maps a WindowMetricsCalculator to itself: invoke delegates to identity, which returns its
 * argument unchanged, so the object can serve as a function value.
 */
package app.ui

internal object IdentityMapper : (WindowMetricsCalculator) -> WindowMetricsCalculator {
    override fun invoke(calculator: WindowMetricsCalculator): WindowMetricsCalculator {
        return identity(calculator)
    }

    fun identity(calculator: WindowMetricsCalculator): WindowMetricsCalculator {
        return calculator
    }
}
