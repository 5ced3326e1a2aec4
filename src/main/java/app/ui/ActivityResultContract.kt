package app.ui

import android.content.Context
import android.content.Intent

/**
 * A contract specifying that an activity can be called with an input of type [I]
 * and produce an output of type [O].
 */
abstract class ActivityResultContract<I, O> {
    /**
     * Creates an intent that can be used to launch an `Activity` for a result.
     */
    abstract fun createIntent(context: Context, input: I): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    class SynchronousResult<T>(val value: T)

    open fun getSynchronousResult(
        context: Context,
        input: I
    ): SynchronousResult<O>? {
        /**
         * Null means there is no immediate answer and the activity must be launched.
         */
        return null
    }
}
