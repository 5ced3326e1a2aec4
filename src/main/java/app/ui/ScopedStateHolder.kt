/*
 * Base view model whose private state holder is created lazily, with biometrics disabled.
 */
package app.ui

abstract class ScopedStateHolder : ViewModelBase() {
    private val stateFlow: Lazy<StateHolder> = lazy(DefaultStateFactory.DEFAULT_FACTORY)
}
