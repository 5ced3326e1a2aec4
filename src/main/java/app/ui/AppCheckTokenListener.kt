/*
 * Bridges a Play services Task callback into the coroutine suspended in fetchToken. It updates the
 * shared token and error flows before resuming, so collectors already see the new state when
 * fetchToken returns.
 */
package app.ui

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.appcheck.AppCheckToken
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class AppCheckTokenListener(private val continuation: Continuation<String?>) :
    OnCompleteListener<AppCheckToken> {
    override fun onComplete(task: Task<AppCheckToken>) {
        if (task.isSuccessful) {
            // A successful task with a null result or token still stores and returns null.
            val token = task.result?.token
            AppCheckManager.tokenState.value = token
            AppCheckManager.errorState.value = null
            continuation.resume(token)
        } else {
            AppCheckManager.tokenState.value = null
            AppCheckManager.errorState.value = task.exception?.message
            continuation.resume(null)
        }
    }
}
