package app.ui

import android.app.Application
import android.content.Intent
import com.google.firebase.FirebaseApp
import java.util.concurrent.atomic.AtomicBoolean

open class MainApplication : Application() {

    /** Set while the unsupported-device relaunch is pending, so it happens once; SplashActivity clears it. */
    val unsupportedDeviceFlag = AtomicBoolean(false)

    val buildType: BuildType
        get() = BuildEnvironment.current

    override fun onCreate() {
        super.onCreate()
        app = this
        FirebaseApp.initializeApp(this)
        ApplicationHolder.applicationContext = this
    }

    /** The root/tamper check and the inline startup observation run only in release builds. */
    fun requiresSecurityChecks(): Boolean = isProduction

    /** Relaunches the splash in a fresh task, showing only the unsupported-device dialog. */
    fun showUnsupportedDevice() {
        if (unsupportedDeviceFlag.compareAndSet(false, true)) {
            startActivity(
                Intent().setClassName(this, "aero.sita.ais.SplashActivity")
                    .putExtra("extra_show_unsupported_device", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }

    companion object {
        private lateinit var app: MainApplication

        @get:JvmName("instance")
        val instance: MainApplication
            get() = app

        @JvmStatic
        fun getInstance(): MainApplication = app

        @JvmStatic
        val isProduction: Boolean
            get() = BuildEnvironment.getInstance().isRelease()

        /** The test options' logging toggle. */
        @JvmStatic
        fun getLoggingEnabled(): Boolean = FeatureFlags.loggingEnabled
    }
}
