/*
 * Boolean callback that ignores its argument; IGNORE_FLAG is one shared instance to pass wherever
 * such a callback is required.
 */
package app.ui

internal class BooleanIgnoreAction : (Boolean) -> Unit {
    override fun invoke(t: Boolean) = Unit

    companion object {
        val IGNORE_FLAG = BooleanIgnoreAction()
    }
}
