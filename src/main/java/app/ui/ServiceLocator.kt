/*
 * Hands out DefaultServiceLocator as the shared ServiceLocator through getDefault().
 */
package app.ui

interface ServiceLocator : BaseLocator {
    companion object Instances {
        private val impl: ServiceLocator = DefaultServiceLocator

        fun getDefault(): ServiceLocator = impl
    }
}
