package app.ui

import android.content.Context
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import org.robolectric.Shadows.shadowOf

/**
 * Runs and tests begin behind the start's stop (README): this does what the two stopped calls
 * would have done, the hidden values left empty. AccessGate.initRemoteConfig's API client (AccessGate
 * itself is still left out);
 * ProfileLauncher.createSetupFlow up to its stop (AppHolder, IntroConfig, FaceFlowConfig); the
 * database that flow opens, with an empty password; DeviceHelper.launchSuspendTask().
 * Needs the backend stand-in running.
 */
object BehindTheStop {
    fun start(context: Context) {
        await { RemoteConfigLoader.fetchConfig().first() }
        ApiClient.config = TokenRequest(
            baseUrl = InstanceHolder.current().environment.baseUrl,
            apiKey = "", appName = "", appVersion = "", os = "", osVersion = "",
            enableLog = true,
            logger = SilentErrorLogger,
            appCheckConfig = AppCheckConfig(
                (ConfigRepository.getValue(ConfigKey.APP_CHECK, ConfigRepository.mapType) as Map<*, *>)["android"] == true,
                DefaultTokenProvider(),
                onFailure = { MainApplication.getInstance().showUnsupportedDevice() },
                paths = setOf("/biometrics/faces/analyze", "/biometrics/compare", "", "/exemption/find", "/exemption/add", "/exemption/delete"),
            ),
        )
        ApiClient.errorReporter = SilentErrorLogger
        ApiClient.release()
        runCatching { await { ProfileLauncher.createSetupFlow(context).first() } }
        DatabaseHolder.database = SecureDatabaseLoader.createDatabase(context)
            .openHelperFactory(SupportOpenHelperFactory("".toByteArray()))
            .fallbackToDestructiveMigration()
            .build()
        DeviceHelper.launchSuspendTask()
    }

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
}
