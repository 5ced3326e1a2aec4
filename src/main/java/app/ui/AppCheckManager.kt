/*
 * Wraps Firebase App Check. It installs the Play Integrity provider once, on first use, and then
 * fetches a token by suspending until the token task completes. The latest token and error message
 * are published through two read-only state flows. AppCheckTokenListener writes those flows when
 * the task completes, and fetchToken writes them itself only when setup or the request throws.
 */
package app.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.suspendCoroutine

object AppCheckManager {
    /**
     * Null means no token has been fetched yet or the last fetch failed.
     */
    internal val tokenState = MutableStateFlow<String?>(null)
    @JvmStatic
    val tokenFlow: StateFlow<String?> = tokenState.asStateFlow()

    /**
     * Cleared on success, but may also be null after a failure whose exception has no message.
     */
    internal val errorState = MutableStateFlow<String?>(null)
    @JvmStatic
    val errorFlow: StateFlow<String?> = errorState.asStateFlow()

    /**
     * Volatile so the unlocked first check in obtainAppCheck sees a true written by another
     * thread.
     */
    @Volatile
    private var appCheckInstalled = false
    private val lock = Any()

    @JvmStatic
    fun tokenPresenceFlow(enableAppCheck: Boolean): LiveData<Boolean> {
        return liveData {
            // When App Check is off this emits true without fetching; otherwise a null or blank
            // token, including any failed fetch, emits false.
            val hasToken = if (!enableAppCheck) true else {
                val token = fetchToken(forceRefresh = false)
                !token.isNullOrBlank()
            }
            emit(hasToken)
        }
    }

    /**
     * Returns null instead of throwing on failure; with forceRefresh false Firebase may return a
     * cached token.
     */
    suspend fun fetchToken(forceRefresh: Boolean): String? {
        return try {
            val firebaseAppCheck = obtainAppCheck()
            // The listener resumes with a token or null, so the catch below only sees exceptions
            // thrown synchronously by setup or by getAppCheckToken.
            suspendCoroutine<String?> { continuation ->
                val task = firebaseAppCheck.getAppCheckToken(forceRefresh)
                task.addOnCompleteListener(
                    AppCheckTokenListener(continuation)
                )
            }
        } catch (ex: Exception) {
            tokenState.value = null
            errorState.value = ex.message
            null
        }
    }

    private fun obtainAppCheck(): FirebaseAppCheck {
        val firebase = FirebaseAppCheck.getInstance()
        // Double-checked locking keeps the factory from being installed twice when threads race on
        // the first call.
        if (!appCheckInstalled) {
            synchronized(lock) {
                if (!appCheckInstalled) {
                    val factory = PlayIntegrityAppCheckProviderFactory.getInstance()
                    firebase.installAppCheckProviderFactory(factory)
                    // Set only after installing, so an install that throws leaves the flag false
                    // and a later call retries.
                    appCheckInstalled = true
                }
            }
        }
        return firebase
    }
}
