package app.ui

internal class NoOpAction : () -> Unit {
    override fun invoke() = Unit

    companion object {
        val NO_OP = NoOpAction()
    }
}
