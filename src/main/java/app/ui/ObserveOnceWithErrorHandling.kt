package app.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** observeOnce whose observer's exceptions go to the app's error reporter instead of the caller. */
fun <T> LiveData<T>.observeOnceWithErrorHandling(owner: LifecycleOwner, observer: (T) -> Unit) {
    observeOnce(owner) { value ->
        try {
            observer(value)
        } catch (e: Exception) {
            ErrorReporting.reporter?.onError(e)
        }
    }
}
