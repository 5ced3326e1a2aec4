/*
 * Runs the start's loaders against a local BackendServer on port 8765 that reads ../stubs/data,
 * with a new server for each test. The test thread is Robolectric's main looper thread, so
 * suspending calls are launched on Dispatchers.Main and then driven by idling that looper until
 * they end. One test checks the values that arrive through Remote Config, the App Check token flow
 * and syncing the server clock from a response's Date header. The other checks that the permission
 * dialog's positive button runs the retry callback.
 */
package app.ui

import android.app.AlertDialog
import android.os.Looper
import androidx.lifecycle.Observer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.internal.LinkedTreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.backend.BackendServer
import java.io.File

/** The start's pieces against the backend stand-in: Remote Config, App Check, server time. */
@RunWith(RobolectricTestRunner::class)
class StartPiecesTest {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start(8765, File("../stubs/data"))
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * Launches block on the main dispatcher and idles the looper in 10 ms steps until it ends or
     * 15 seconds pass. A failure inside block is rethrown by getOrThrow; a timeout leaves result
     * null, so the !! throws instead.
     */
    private fun <T> await(block: suspend () -> T): T {
        var result: kotlin.Result<T>? = null
        CoroutineScope(Dispatchers.Main).launch { result = runCatching { block() } }
        val end = System.currentTimeMillis() + 15_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!.getOrThrow()
    }

    @Test
    fun remoteConfigAppCheckAndServerTime() {
        assertTrue(await { RemoteConfigLoader.fetchConfig().first() })
        // The expected texts and versions are those in the data folder's Remote Config that the
        // fetch above loaded.
        assertEquals("Planned maintenance", RemoteConfigLoader.systemOutage?.title())
        assertTrue(RemoteConfigLoader.systemOutage!!.isAvailable())
        assertEquals("1.0", NoticesConfig.agreement(AgreementType.APP_USE_CONDITION)?.version)
        assertTrue(Translations.translate("appVersionForceAppUpdate").isNotEmpty())
        val platform = PlatformConfig.fromJson(FirebaseRemoteConfig.getInstance().getString(RemoteConfigKey.APP_VERSION.key))
        assertEquals("2.3.0", platform?.platform?.recommendedVersion)
        assertEquals("2.3.0", PlatformConfig.versionName)
        assertEquals(true, (ConfigRepository.getValue(ConfigKey.APP_CHECK, ConfigRepository.mapType) as LinkedTreeMap<*, *>)["android"])
        // Versions compare part by part as numbers: 9 is less than 10, so "2.9" sorts before
        // "2.10" and the result is -1, the opposite of a plain string comparison.
        assertEquals(-1, VersionComparator.compare("2.9", "2.10"))

        var hasToken: Boolean? = null
        // observeForever needs no lifecycle owner; the loop below idles the looper until the first
        // value arrives or 15 seconds pass.
        AppCheckManager.tokenPresenceFlow(true).observeForever(Observer { hasToken = it })
        val end = System.currentTimeMillis() + 15_000
        while (hasToken == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, hasToken)

        // Plain test values are enough here; the request only has to reach the server-time
        // endpoint at the backend's base URL.
        ApiClient.config = TokenRequest(
            baseUrl = InstanceHolder.current().environment.baseUrl,
            apiKey = "test", appName = "test", appVersion = "2.3.0", os = "android", osVersion = "15"
        )
        val serverTime = await { ApiClient.serverTime().first() }
        assertTrue(serverTime.toString(), serverTime is Result2.Success)
        // The Date header is parsed and handed to ServerClock, which must then report itself
        // synced.
        val date = (serverTime as Result2.Success).value.headers["Date"]
        ServerClock.setServerTime(DateUtils.toDate(DateParser.parse(date!!)))
        assertTrue(ServerClock.isSynced())
    }

    @Test
    fun dialogsAndTexts() {
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        var retried = false
        // The dialog shown by ensurePermission is found through ShadowAlertDialog; the click's
        // effect only appears after the looper runs.
        PermissionUtils.ensurePermission(activity, { retried = true })
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(retried)
    }
}
