/*
 * Supplies a feature gate whose check always reports disabled.
 */
package app.ui

object DisabledFeature : FeatureGate {
    fun isEnabled(): Boolean = false
}
