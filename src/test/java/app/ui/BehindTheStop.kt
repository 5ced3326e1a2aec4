package app.ui

import android.content.Context
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.first
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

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
        DeviceHelper.launchSuspendTask()
    }
}
