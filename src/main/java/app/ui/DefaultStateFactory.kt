/*
 * Supplies a StateFlowHolder with biometrics disabled; DEFAULT_FACTORY is the shared instance
 * passed to lazy().
 */
package app.ui

internal class DefaultStateFactory : () -> StateHolder {
    override fun invoke(): StateHolder = createDefaultState()

    fun createDefaultState(): StateHolder = StateFlowHolder(isBiometricEnabled = false)

    companion object {
        val DEFAULT_FACTORY = DefaultStateFactory()
    }
}
