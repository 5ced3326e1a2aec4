package aero.sita.ais

import android.app.Activity
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assume.assumeTrue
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
 * Launches SplashActivity against the backend stand-in (on the port of backend_base_url). After
 * Remote Config and App Check, AccessGate.initRemoteConfig() needs the API key and app identity,
 * which are hidden strings this build does not decode: the start stops there. SplashActivity is
 * looked up by name so that the test waits (is skipped) while it is left out of the build.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start(8765, File("../stubs/data"))
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun startStopsAtTheHiddenApiKey() {
        val splashClass = try {
            Class.forName("aero.sita.ais.SplashActivity").asSubclass(Activity::class.java)
        } catch (e: ReflectiveOperationException) {
            null
        }
        assumeTrue("SplashActivity is not in the build", splashClass != null)
        // The failure ends the startup coroutine and reaches the main thread's handler, as it
        // would crash the app on a device.
        var failure: Throwable? = null
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, e -> failure = e }
        try {
            val splash = Robolectric.buildActivity(splashClass).setup().get()
            val end = System.currentTimeMillis() + 20_000
            while (failure == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals(UnsupportedOperationException::class.java, failure?.javaClass)
            assertEquals("hidden string", failure?.message)
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
            assertNull(shadowOf(splash).nextStartedActivity)
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
    }
}
