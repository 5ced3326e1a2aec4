package app.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.asFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.ContinuationInterceptor
import java.io.File
import java.nio.file.Files
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import org.robolectric.Shadows.shadowOf

/**
 * Begins behind the start's stop (shared/JOBS.md; the README's start command uses it too). The start's steps run
 * in AccessGate.awaitAccess's order; the two calls that stop at hidden strings are done here instead, with the
 * hidden values left empty. Needs the backend stand-in; call it from a coroutine on the main thread.
 */
object BehindTheStop {
    suspend fun begin(context: Context) {
        RemoteConfigLoader.fetchConfig().first()
        AppCheckManager.tokenPresenceFlow(AccessGate.isAppCheckPassed()).asFlow().first()

        // What AccessGate.initRemoteConfig sets: its TokenRequest, with the five hidden strings "".
        val clientConfig = TokenRequest(
            baseUrl = InstanceHolder.current().environment.baseUrl,
            apiKey = "",
            appName = "",
            appVersion = "",
            os = "",
            osVersion = "",
            enableLog = true,
            logger = SilentErrorLogger,
            appCheckConfig = AppCheckConfig(
                AccessGate.isAppCheckPassed(),
                DefaultTokenProvider(),
                onFailure = { MainApplication.getInstance().showUnsupportedDevice() },
                paths = setOf("/biometrics/faces/analyze", "/biometrics/compare", "", "/exemption/find", "/exemption/add", "/exemption/delete"),
            ),
        )
        ApiClient.config = clientConfig
        clientConfig.logger?.let { ApiClient.errorReporter = it }
        ApiClient.release()
        AccessGate.observeClock().first()

        // ProfileLauncher.createSetupFlow sets AppHolder, IntroConfig and FaceFlowConfig, then stops at the
        // database password; the database is opened as it would be, with an empty password.
        try {
            ProfileLauncher.createSetupFlow(context).first()
        } catch (stop: UnsupportedOperationException) {
            if (stop.message != "hidden string") throw stop
        }
        val database = SecureDatabaseLoader.createDatabase(context)
            .openHelperFactory(SupportOpenHelperFactory("".toByteArray()))
            .fallbackToDestructiveMigration()
            .build()
        DatabaseHolder.state.database = database
        DatabaseHolder.database = database
        // The reset clears the database off this thread; a row that it removes tells when it has run, so that it
        // can't wipe what a run writes next.
        database.profileDao.insertProfile(TimedFlags())
        DeviceHelper.launchSuspendTask()
        withContext(Dispatchers.IO) {
            while (database.query("SELECT id FROM profile", null).use { it.count } > 0) delay(10)
        }
    }

    /** A copy of stubs/data in a new temporary folder, for a backend stand-in whose writes stay out of stubs/. */
    fun dataCopy(prefix: String): File = Files.createTempDirectory(prefix).toFile().also { data ->
        File("../stubs/data").listFiles()!!.filter { it.isFile }.forEach { it.copyTo(File(data, it.name)) }
    }

    /** [begin] on the main thread, the looper turning until it ends (a test on Robolectric's main thread). */
    fun beginBlocking(context: Context) {
        resumeComposeDispatch()
        var done: kotlin.Result<Unit>? = null
        CoroutineScope(Dispatchers.Main).launch { done = runCatching { begin(context) } }
        val end = System.currentTimeMillis() + 15_000
        while (done == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        done!!.getOrThrow()
    }

    /**
     * Compose's main dispatcher lives as long as the test sandbox. Robolectric's reset between tests drops the frame
     * callback and message that it had posted, and it then waits for them for good: nothing recomposes. Posts them
     * again (each one does nothing when no work waits).
     */
    private fun resumeComposeDispatch() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val callback = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback")
            .apply { isAccessible = true }.get(dispatcher)
        dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
        Handler(Looper.getMainLooper()).post(callback as Runnable)
    }
}
