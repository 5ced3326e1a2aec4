package aero.sita.ais

import android.os.Looper
import app.ui.AppCheckManager
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.backend.BackendServer
import java.io.File

/** The start under the backend stand-in: App Check passes and the start stops at the hidden strings; refused, "Device is not supported". */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private lateinit var backend: BackendServer
    private val appCheck = File("../stubs/data/app-check.json")
    private lateinit var appCheckSetting: String

    @Before
    fun startBackend() {
        appCheckSetting = appCheck.readText()
        backend = BackendServer.start(8765, File("../stubs/data"))
    }

    @After
    fun stopBackend() {
        backend.stop()
        appCheck.writeText(appCheckSetting)
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun startPassesAppCheckAndStopsAtTheHiddenStrings() {
        var stop: Throwable? = null
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> stop = e }
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleUntil { stop != null }
        assertNotNull(AppCheckManager.tokenFlow.value)
        assertEquals("hidden string", stop?.message)
        assertTrue(stop!!.stackTrace.any { it.methodName == "initRemoteConfig" })
    }

    @Test
    fun refusedAppCheckShowsDeviceNotSupported() {
        appCheck.writeText("{\"attest\": false}")
        // A new provider forgets a token that an earlier test got.
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance())
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Device is not supported", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
