/*
 * Singleton action that does nothing whether invoked or executed; NO_OP returns the same object.
 */
package app.ui

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit

    fun execute() = Unit

    val NO_OP get() = this
}
