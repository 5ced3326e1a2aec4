/*
 * Holds process-wide references that initialize sets once: the application context, scan profile,
 * processing config, reader, view model, optional callback and main activity class. Reading any
 * lateinit member before initialize has run throws, so initialize must be called first. initialize
 * also gives ServerClock the device time if it has none and registers the license callback on the
 * reader. getPrimaryStyle derives its color scheme from the config.
 */
package app.ui

import aero.sita.sif.base.BaseProfileActivity
import android.content.Context
import androidx.compose.material3.ColorScheme
import java.util.Date

/**
 *  Application-wide holder of global state and configuration.
 */
object AppHolder {

    lateinit var applicationContext: Context
        private set

    @JvmField
    var state: ValidityState = ValidityState.INVALID

    lateinit var profile: ScanOptions
        private set

    lateinit var config: ProcessParams

    lateinit var tracker: DocumentReader2
        private set

    lateinit var store: BaseViewModel
        private set

    lateinit var mainActivityClass: Class<out BaseProfileActivity>
        private set

    var settings: AuthCallback? = null
        private set

    fun initialize(
        state: AppHolder,
        context: Context,
        appName: String,
        tracker: DocumentReader2,
        viewModel: BaseViewModel,
        settings: AuthCallback?,
        mainActivityClass: Class<out BaseProfileActivity>,
        config: ProcessParams,
        profile: ScanOptions,
        licenseHandler: (Boolean) -> Unit
    ) {
        // Stores the application context rather than the one passed in, so the singleton does not
        // keep an activity alive.
        this.applicationContext = context.applicationContext

        if (!ServerClock.hasDate()) {
            ServerClock.setDate(Date())
        }

        this.config = config
        this.profile = profile

        state.state = ValidityState.VALID

        // In test mode, the profile label becomes the sample asset text, or null when the sample
        // profile is off.
        if (AppSettings.isTestOptionEnabled) {
            val assetName =
                if (AppSettings.isUseSampleProfile) "sampleprofile-jane.json" else null
            profile.label = assetName?.let { FileUtils.readAssetText(context, it) }
        }

        if (state.state == ValidityState.VALID) {
            tracker.setReadyListener(licenseHandler)
            AppHolder.tracker = tracker
            this.store = viewModel
            this.settings = settings
            this.mainActivityClass = mainActivityClass

            LocaleSettings.observeLanguage(component = this.config.path)
        }
    }

    fun getPrimaryStyle(): ColorScheme {
        return config.engine.copy(
            primary = ColorResolver.colorOf(ColorRole.Primary)
        )
    }
}
