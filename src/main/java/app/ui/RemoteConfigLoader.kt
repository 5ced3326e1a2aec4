/*
 * fetchConfig suspends until Remote Config has fetched and activated, or failed. It then parses
 * the active strings into the translation, expiry, FAQ and agreement holders and into
 * systemOutage, in that order. Only after all of that does it emit whether the fetch itself
 * succeeded.
 */
package app.ui

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import java.util.EnumMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Fetches Remote Config and loads what the app reads from it: texts, FAQs, agreements, outage. */
object RemoteConfigLoader {

    /**
     * The JvmName keeps the property's Java getter from clashing with getSystemOutage below.
     */
    @get:JvmName("currentSystemOutage")
    var systemOutage: SystemOutage? = null
        private set

    fun getSystemOutage(): SystemOutage? = systemOutage

    fun getString(key: String): String = FirebaseRemoteConfig.getInstance().getString(key)

    /** Emits once: whether the fetch succeeded. The values are loaded either way (the last active ones). */
    fun fetchConfig(): Flow<Boolean> = flow {
        // suspendCoroutine turns the Task callback into a suspension, so nothing below runs until
        // the fetch completes.
        val fetched = suspendCoroutine { continuation ->
            FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener { task ->
                if (!task.isSuccessful) task.exception?.let { SilentErrorLogger.onError(it) }
                // The coroutine resumes on both success and failure, so the values already active
                // are still loaded when the fetch fails.
                continuation.resume(task.isSuccessful)
            }
        }
        Translations.loadTranslations(getString(RemoteConfigKey.TRANSLATIONS.key))
        // Each ExpiryField's enum name is used directly as its Remote Config key.
        ExpiryTranslations.loadTables(EnumMap(ExpiryField.values().associateWith { getString(it.name) }))
        NoticeRepository.parseNotices(getString(RemoteConfigKey.FAQS.key))
        NoticesConfig.parseAgreements(getString(RemoteConfigKey.AGREEMENTS.key))
        // A parse failure leaves systemOutage null. Gson also returns null for an empty string, so
        // an unset key means no outage.
        systemOutage = try {
            Gson().fromJson(getString(RemoteConfigKey.SYSTEM_OUTAGE.key), SystemOutage::class.java)
        } catch (e: Exception) {
            SilentErrorLogger.onError(e)
            null
        }
        // Emitting last means a collector sees every holder already loaded.
        emit(fetched)
    }
}
