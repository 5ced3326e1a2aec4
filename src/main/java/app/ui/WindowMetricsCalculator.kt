/*
 * Declares the calculator type; its companion keeps a private IdentityMapper reference.
 */
package app.ui

/**
 * Computes window metrics.
 */
interface WindowMetricsCalculator {
    companion object {
        private val identityMapper = IdentityMapper
    }
}
