package app.ui

object DelegateFactories {
    /** The keys of the view models a component builds, and the builder that makes them. */
    class InternalFactories(
        @JvmField val viewModelKeys: Set<String>,
        @JvmField val componentBuilder: ViewModelScopeBuilder
    )

    interface ViewModelEntryPoint {
        fun internalFactories(): InternalFactories
    }
}
