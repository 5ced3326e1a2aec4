package app.ui

import aero.sita.ais.SplashActivity
import aero.sita.ais.SplashViewModel_HiltModules

/** SplashActivity's component: its one view model is the AccessGate, under SplashViewModel's key. */
class SplashActivityComponent(private val activity: SplashActivity) : DelegateFactories.ViewModelEntryPoint {
    override fun internalFactories(): DelegateFactories.InternalFactories {
        val key = SplashViewModel_HiltModules.KeyModule.viewModelKey()
        return DelegateFactories.InternalFactories(
            setOf(key),
            ViewModelScopeBuilder(mapOf(key to (AccessGate::class.java to { AccessGate(activity) })))
        )
    }
}
