/*
 * Drives SplashActivity under Robolectric against a BackendServer on port 8765 that serves
 * ../stubs/data, where app-check.json decides whether attestation passes. Each test builds the
 * activity, then turns the main looper until an exception is recorded or a dialog appears. It then
 * checks App Check's token, where the exception came from, the dialog's message, or whether the
 * activity finishes. Setup saves app-check.json's text before the server starts. Teardown writes
 * it back after the server stops, so a test that rewrites the file leaves the next test the saved
 * setting.
 */
package aero.sita.ais

import aero.sita.ais.data.security.dexguard.ExitAppActivity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.ui.ActivitySecurity
import app.ui.MainApplication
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

/**
 * The start under the backend stand-in: App Check passes and the start stops at the hidden strings; refused, "Device is
 * not supported"; the unsupported device ends the app.
 */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private lateinit var backend: BackendServer
    /**
     * The path is relative to the test run's working directory. The backend serves the same
     * folder.
     */
    private val appCheck = File("../stubs/data/app-check.json")
    private lateinit var appCheckSetting: String

    @Before
    fun startBackend() {
        // Read before any test can change it, so stopBackend can restore the file after
        // refusedAppCheckShowsDeviceNotSupported overwrites it.
        appCheckSetting = appCheck.readText()
        backend = BackendServer.start(8765, File("../stubs/data"))
    }

    @After
    fun stopBackend() {
        backend.stop()
        // Restored after the backend stops, so every test starts from the saved attestation
        // setting.
        appCheck.writeText(appCheckSetting)
    }

    /**
     * Polls rather than waiting once. Each pass runs what is queued on the main looper, then
     * sleeps 10 ms so work on other threads can post back. After 15 000 ms it returns even if
     * done() is still false, and the test's assertions then fail.
     */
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
        // Records an uncaught exception on this thread in stop, so the assertions below can
        // inspect it.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> stop = e }
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Ends as soon as an exception is recorded, or after the 15 s limit.
        idleUntil { stop != null }
        assertNotNull(AppCheckManager.tokenFlow.value)
        // Both the message and a frame named initRemoteConfig must match, so an exception with the
        // same text thrown elsewhere in the start fails the test.
        assertEquals("hidden string", stop?.message)
        assertTrue(stop!!.stackTrace.any { it.methodName == "initRemoteConfig" })
    }

    @Test
    fun refusedAppCheckShowsDeviceNotSupported() {
        // Rewrites the served attestation file so attestation is refused; stopBackend puts the
        // saved text back.
        appCheck.writeText("{\"attest\": false}")
        // A new provider forgets a token that an earlier test got.
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance())
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals("Device is not supported", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun unsupportedDeviceEndsTheApp() {
        // The relaunch that a 403 from the backend asks for: the splash shows only the dialog, and OK ends the task.
        MainApplication.instance.showUnsupportedDevice()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The intent that showUnsupportedDevice started is taken from the application's shadow and
        // used to build the splash, so the screen is tested as that relaunch opens it.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // isFinishing is true once finish() has been called, which the OK button is expected to
        // do.
        assertTrue(splash.isFinishing)

        // The integrity check's dialog: OK opens ExitAppActivity in a new task, which ends it.
        ActivitySecurity.showUnsupportedDeviceDialog(splash)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val exit = shadowOf(splash).nextStartedActivity
        // Exact equality: any extra flag on the intent fails the check, as well as a missing one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, exit.flags)
        // Checks that the intent resolves to an activity the manifest declares, not just to a
        // class name.
        assertNotNull(app.packageManager.resolveActivity(exit, 0))
        // create() alone is enough, because ExitAppActivity is expected to be finishing as soon as
        // it has been created.
        assertTrue(Robolectric.buildActivity(ExitAppActivity::class.java, exit).create().get().isFinishing)
    }
}
