/*
 * Decides at app launch whether to let the user in and where to send them, showing a blank
 * full-screen backdrop while it works. onCreate first handles a forced "unsupported device"
 * launch, then, when security checks are required, runs an integrity check and waits for the
 * AccessGate view model to report readiness. The readiness callback checks app-check failure, a
 * remote-config outage and the version rules from remote config, and either shows a blocking
 * dialog or calls handleNormalFlow. handleNormalFlow then opens MainActivity at onboarding, terms
 * re-acceptance or the QR code screen and finishes this activity. When readiness is false, a
 * permission request re-runs the same checks through observeStartup.
 */
package aero.sita.ais

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.net.toUri
import app.ui.AccessGate
import app.ui.AgreementType
import app.ui.AppCheckManager
import app.ui.ThemedSurface
import app.ui.BuildEnvironment
import app.ui.DialogHelper
import app.ui.IntegrityChecker
import app.ui.IntegrityResult
import app.ui.MainApplication
import app.ui.NfcUtils
import app.ui.NoticesConfig
import app.ui.PermissionUtils
import app.ui.PlatformConfig
import app.ui.RemoteConfigKey
import app.ui.RemoteConfigLoader
import app.ui.SecurePrefs
import app.ui.ServerClock
import app.ui.SystemOutage
import app.ui.Translations
import app.ui.UiMode
import app.ui.VersionComparator
import app.ui.VersionStatus
import app.ui.applyScreenSemantics
import app.ui.observeOnce
import app.ui.withSemantics
import au.gov.brarero.aia.ui.activities.MainActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point; extending Hilt_SplashActivity lets injected dependencies, including the view
 * model's, be supplied during super.onCreate.
 */
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    /**
     * Lazily created AccessGate scoped to this activity; both onCreate and observeStartup
     * subscribe to its awaitAccess result, so they share one instance.
     */
    private val viewModel by viewModels<AccessGate>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the default is already set when the activity and its
        // content are created.
        UiMode.setDefault(1)
        super.onCreate(savedInstanceState)
        // The content is only an empty surface filling the screen in the system background color;
        // all real decisions happen in the callbacks below, which end by showing a dialog or
        // starting MainActivity.
        setContent {
            ThemedSurface {
                Surface(
                    modifier = Modifier.fillMaxSize().withSemantics { applyScreenSemantics() },
                    color = Color(getColor(R.color.system_background))
                ) {}
            }
        }

        // A launch carrying extra_show_unsupported_device skips every check: the shared flag is
        // cleared and the "not supported" dialog is shown straight away.
        if (intent?.getBooleanExtra("extra_show_unsupported_device", false) == true) {
            MainApplication.instance.unsupportedDeviceFlag.set(false)
            showUnsupportedDevice()
            return
        }

        // Reset unsupported-device flag
        MainApplication.instance.unsupportedDeviceFlag.set(false)
        // When security checks are not required, this whole block is skipped and execution
        // continues at observeStartup plus the environment toast below.
        if (MainApplication.instance.requiresSecurityChecks()) {
            // An integrity result of ISSUES_FOUND stops startup here with the unsupported-device
            // dialog; no readiness observer is registered.
            if (IntegrityChecker.check() == IntegrityResult.ISSUES_FOUND) {
                showUnsupportedDevice()
                return
            }
            // This callback has the same logic as observeStartup; a change to one of them has to
            // be made in the other as well.
            viewModel.awaitAccess().observeOnce(this) { isReady ->
                if (!isReady) {
                    // Only when there is no token yet and isAppCheckPassed still returns true is
                    // the error recorded and the device rejected; any other not-ready case goes on
                    // to the outage check and then to the permission request.
                    if (AppCheckManager.tokenFlow.value == null && AccessGate.isAppCheckPassed()) {
                        // Falls back to a fixed message when errorFlow holds null, so a
                        // RuntimeException is always recorded with some text.
                        val errMsg = AppCheckManager.errorFlow.value?.toString() ?: "App check unknown error"
                        val error = RuntimeException(errMsg)
                        try {
                            FirebaseCrashlytics.getInstance().recordException(error)
                        } catch (e: Exception) {
                        }
                        showUnsupportedDevice()
                        return@observeOnce
                    }
                }

                // Respect "system offline"/outage at startup
                val outage = RemoteConfigLoader.systemOutage
                // A null outage or one whose isAvailable is true lets startup continue; otherwise
                // the dialog's only action closes every activity in the task.
                if (outage != null && !outage.isAvailable()) {
                    // The {StartTime} and {EndTime} placeholders are replaced with formatted
                    // times; if message is null, the safe calls leave the dialog message null.
                    DialogHelper.show(
                        context = this,
                        title = outage.title(),
                        message = outage.message?.replace("{StartTime}", SystemOutage.formatTime(outage.startTime))
                            ?.replace("{EndTime}", SystemOutage.formatTime(outage.endTime)),
                        positive = "OK",
                        onPositive = {
                            this@SplashActivity.finishAffinity()
                        }
                    )
                    return@observeOnce
                }

                /**If ready, App check is done. Now do version checking*/
                if (isReady) {
                    // fromJson receives the APP_VERSION remote-config string and may return null,
                    // which the condition below treats as "no version rules".
                    val platformConfig = PlatformConfig.Companion.fromJson(FirebaseRemoteConfig.getInstance().getValue(
                        RemoteConfigKey.APP_VERSION.key).asString())
                    // Wrapping handleNormalFlow in a lambda lets the same action be called
                    // directly or passed as the Cancel handler of the recommended-update dialog.
                    val checkVersionUpdate: () -> Unit = { handleNormalFlow(this@SplashActivity) }

                    // When the clock is not synced or the config does not parse, this callback
                    // shows no version dialog and goes straight to handleNormalFlow.
                    if (ServerClock.isSynced() && platformConfig != null) {
                        val versionStatus = when {
                            // Branches are tested in order and the first match wins; for example,
                            // sdkInt 26 with minOsVersion "28" gives 26 < 28, so
                            // UNSUPPORTED_OS_VERSION is chosen and neither version comparison
                            // runs. A minOsVersion that is not an integer string makes toInt throw
                            // NumberFormatException.
                            PlatformConfig.Companion.sdkInt < platformConfig.platform.minOsVersion.toInt() ->
                                VersionStatus.UNSUPPORTED_OS_VERSION
                            // Only a compare result of exactly -1 selects FORCE_UPDATE; 0, 1 or
                            // any other value falls through to the recommended-version test.
                            VersionComparator.compare(
                                PlatformConfig.Companion.versionName,
                                platformConfig.platform.forceUpdateVersion
                            ) == -1 -> VersionStatus.FORCE_UPDATE
                            // Reached only when the force-update test did not match, so a build
                            // that needs a forced update never sees the optional dialog.
                            VersionComparator.compare(
                                PlatformConfig.Companion.versionName,
                                platformConfig.platform.recommendedVersion
                            ) == -1 -> {
                                // The last recommended version the user was told about limits the
                                // optional dialog to once per new recommended version.
                                val lastRecommended = SecurePrefs.preferences.getString("sp_last_recommended_app_version", null)
                                // Ask to upgrade to latest version if its new recommended version on server.
                                if (lastRecommended.isNullOrEmpty() || VersionComparator.compare(lastRecommended, platformConfig.platform.recommendedVersion) == -1) {
                                    // Stored before the dialog is shown, so Cancel, OK or leaving
                                    // the app all count as having seen it. For example, stored
                                    // "2.1" and server "2.2": if compare returns -1, "2.2" is
                                    // saved and the dialog appears; on the next launch the stored
                                    // "2.2" no longer compares as -1, giving NO_ACTION.
                                    SecurePrefs.putString("sp_last_recommended_app_version", platformConfig.platform.recommendedVersion)
                                    VersionStatus.RECOMMENDED_UPDATE
                                } else {
                                    VersionStatus.NO_ACTION
                                }
                            }
                            else -> VersionStatus.NO_ACTION
                        }

                        // App flows while the version status is returned from the server.
                        when (versionStatus) {

                            // The single OK button opens the system settings screen and then
                            // closes every activity in this task, so the user cannot continue past
                            // this point.
                            VersionStatus.UNSUPPORTED_OS_VERSION -> {
                                DialogHelper.show(
                                    context = this@SplashActivity,
                                    title = null,
                                    message = Translations.translate("appVersionForceOSUpdate"),
                                    positive = "OK",
                                    onPositive = {
                                        startActivity(Intent(Settings.ACTION_SETTINGS))
                                        this@SplashActivity.finishAffinity()
                                    }
                                )
                            }

                            // OK opens the store listing for NfcUtils.packageName through a market
                            // URI and closes the task; there is no way to continue.
                            VersionStatus.FORCE_UPDATE -> {
                                DialogHelper.show(
                                    context = this@SplashActivity,
                                    title = null,
                                    message = Translations.translate("appVersionForceAppUpdate"),
                                    positive = "OK",
                                    onPositive = {
                                        val packageName = NfcUtils.packageName
                                        this@SplashActivity.startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW, "market://details?id=$packageName".toUri()
                                            )
                                        )
                                        this@SplashActivity.finishAffinity()
                                    }
                                )
                            }

                            // Unlike the forced case, Cancel runs checkVersionUpdate, so the user
                            // goes on to normal routing with the old version.
                            VersionStatus.RECOMMENDED_UPDATE -> {
                                DialogHelper.show(
                                    context = this@SplashActivity,
                                    title = null,
                                    message = Translations.translate("appVersionRecommendAppUpdate"),
                                    positive = "OK",
                                    onPositive = {
                                        val packageName = NfcUtils.packageName
                                        this@SplashActivity.startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                "market://details?id=$packageName".toUri()
                                            )
                                        )
                                        this@SplashActivity.finishAffinity()
                                    },
                                    negative = "Cancel",
                                    onNegative = checkVersionUpdate
                                )
                            }

                            // No dialog; routing continues directly.
                            VersionStatus.NO_ACTION -> {
                                checkVersionUpdate()
                            }
                        }
                    } else {
                        checkVersionUpdate()
                    }
                    // Ends the callback after the ready branch, so the permission request below
                    // runs only when isReady is false.
                    return@observeOnce
                } else {
                    // Request permission, then re-run the startup checks.
                    PermissionUtils.ensurePermission(this, {
                        // After the permission step, the readiness check is observed again through
                        // observeStartup; if it is still not ready, another permission request
                        // follows, so this repeats until readiness or a terminal dialog.
                        observeStartup(this)
                    },
                        false)
                }
            }
            // Prevents the non-security path below, including the toast, from also running while
            // the readiness observer is pending.
            return
        }

        // Only reached when requiresSecurityChecks returned false: there is no integrity check,
        // but readiness, outage and version handling still run.
        observeStartup(this)
        // Shows the current environment name and a fixed build string on each launch that takes
        // this path.
        Toast.makeText(
            this,
            "Env: ${BuildEnvironment.current.name}\nBuild: 2887655",
            Toast.LENGTH_SHORT
        ).show()
    }

    /** Startup checks, also re-run after the permission request. */
    private fun observeStartup(context: SplashActivity) {
        // Takes the activity as a parameter and uses it in place of this, so the permission
        // callback can call it again for the same activity.
        context.viewModel.awaitAccess().observeOnce(context) { isReady ->
            if (!isReady) {
                // Same rule as in onCreate: a missing token while isAppCheckPassed returns true is
                // recorded and ends startup with the unsupported-device dialog.
                if (AppCheckManager.tokenFlow.value == null && AccessGate.isAppCheckPassed()) {
                    val errMsg = AppCheckManager.errorFlow.value?.toString() ?: "App check unknown error"
                    val error = RuntimeException(errMsg)
                    try {
                        FirebaseCrashlytics.getInstance().recordException(error)
                    } catch (e: Exception) {
                    }
                    context.showUnsupportedDevice()
                    return@observeOnce
                }
            }

            // Respect "system offline"/outage at startup
            val outage = RemoteConfigLoader.systemOutage
            // The outage check runs for both ready and not-ready results that got past the
            // app-check rule, so an outage blocks the permission request too.
            if (outage != null && !outage.isAvailable()) {
                DialogHelper.show(
                    context = context,
                    title = outage.title(),
                    message = outage.message?.replace("{StartTime}", SystemOutage.formatTime(outage.startTime))
                        ?.replace("{EndTime}", SystemOutage.formatTime(outage.endTime)),
                    positive = "OK",
                    onPositive = {
                        context.finishAffinity()
                    }
                )
                return@observeOnce
            }

            /**If ready, App check is done. Now do version checking*/
            if (isReady) {
                // Read again on each call, so a re-run after the permission request sees the
                // remote-config value as it is at that moment.
                val platformConfig = PlatformConfig.Companion.fromJson(FirebaseRemoteConfig.getInstance().getValue(
                    RemoteConfigKey.APP_VERSION.key).asString())
                val checkVersionUpdate: () -> Unit = { handleNormalFlow(context) }

                // When the clock is not synced or the config is null, no version dialog appears
                // and routing continues directly.
                if (ServerClock.isSynced() && platformConfig != null) {
                    val versionStatus = when {
                        // Same ordering as in onCreate: OS check first, then forced update, then
                        // recommended update.
                        PlatformConfig.Companion.sdkInt < platformConfig.platform.minOsVersion.toInt() ->
                            VersionStatus.UNSUPPORTED_OS_VERSION
                        VersionComparator.compare(
                            PlatformConfig.Companion.versionName,
                            platformConfig.platform.forceUpdateVersion
                        ) == -1 -> VersionStatus.FORCE_UPDATE
                        VersionComparator.compare(
                            PlatformConfig.Companion.versionName,
                            platformConfig.platform.recommendedVersion
                        ) == -1 -> {
                            val lastRecommended = SecurePrefs.preferences.getString("sp_last_recommended_app_version", null)
                            // A null or empty stored value always counts as a new recommendation,
                            // so the dialog is shown the first time one applies.
                            if (lastRecommended.isNullOrEmpty() || VersionComparator.compare(lastRecommended, platformConfig.platform.recommendedVersion) == -1) {
                                SecurePrefs.putString("sp_last_recommended_app_version", platformConfig.platform.recommendedVersion)
                                VersionStatus.RECOMMENDED_UPDATE
                            } else {
                                VersionStatus.NO_ACTION
                            }
                        }
                        else -> VersionStatus.NO_ACTION
                    }

                    // App flows while the version status is returned from the server.
                    when (versionStatus) {
                        // Settings first, then finishAffinity; the app closes even if the user
                        // returns from settings.
                        VersionStatus.UNSUPPORTED_OS_VERSION -> {
                            DialogHelper.show(
                                context = context,
                                title = null,
                                message = Translations.translate("appVersionForceOSUpdate"),
                                positive = "OK",
                                onPositive = {
                                    context.startActivity(Intent(Settings.ACTION_SETTINGS))
                                    context.finishAffinity()
                                }
                            )
                        }

                        // Opens the store listing and closes the task.
                        VersionStatus.FORCE_UPDATE -> {
                            DialogHelper.show(
                                context = context,
                                title = null,
                                message = Translations.translate("appVersionForceAppUpdate"),
                                positive = "OK",
                                onPositive = {
                                    val packageName = NfcUtils.packageName
                                    context.startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW, "market://details?id=$packageName".toUri()
                                        )
                                    )
                                    context.finishAffinity()
                                }
                            )
                        }

                        // OK goes to the store and closes; Cancel continues with handleNormalFlow.
                        VersionStatus.RECOMMENDED_UPDATE -> {
                            DialogHelper.show(
                                context = context,
                                title = null,
                                message = Translations.translate("appVersionRecommendAppUpdate"),
                                positive = "OK",
                                onPositive = {
                                    val packageName = NfcUtils.packageName
                                    context.startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            "market://details?id=$packageName".toUri()
                                        )
                                    )
                                    context.finishAffinity()
                                },
                                negative = "Cancel",
                                onNegative = checkVersionUpdate
                            )
                        }

                        // No version action needed; go straight to routing.
                        VersionStatus.NO_ACTION -> {
                            checkVersionUpdate()
                        }
                    }
                } else {
                    checkVersionUpdate()
                }
                return@observeOnce
            } else {
                // The third argument passes false to ensurePermission; its success callback
                // re-enters this method.
                PermissionUtils.ensurePermission(context, {
                    observeStartup(context)
                },
                    false)
            }
        }
    }

    /**
     * Terminal dialog used by the integrity, app-check and forced-launch paths; its only button
     * closes every activity in the task.
     */
    private fun showUnsupportedDevice() {
        DialogHelper.show(
            context = this,
            title = null,
            message = "Device is not supported",
            positive = "OK",
            onPositive = { finishAffinity() }
        )
    }

    /**
     * handleNormalFlow lives in the companion object, so it gets the activity as a parameter
     * rather than through this.
     */
    companion object {
        /** Routes to MainActivity: onboarding, terms re-acceptance or the main screen. */
        private fun handleNormalFlow(context: SplashActivity) {
            // Defaults to false, so a fresh install with nothing stored always goes to onboarding.
            val done = SecurePrefs.preferences.getBoolean("sp_completed_on_boarding", false)
            if (done) {
                val agreementPageConfig = "terms_and_conditions"
                // A null agreement, or one for which isVersionAllowed returns false, skips
                // re-acceptance and falls through to the QR code screen.
                val termsRequired = NoticesConfig.agreement(AgreementType.APP_USE_CONDITION)

                // Re-acceptance of the terms is triggered by the version check.
                termsRequired?.takeIf { AccessGate.isVersionAllowed(it) }?.let {
                    // MainActivity opens at the legal agreement destination, with the page config
                    // key and a flag marking this as the update flow.
                    context.startActivity(Intent(context, MainActivity::class.java).apply {
                            putExtra("destination", R.id.legalAgreementFragment)
                            putExtra("agreement_page_config", agreementPageConfig)
                            putExtra("arg_is_update_flow", true)
                        }
                    )
                    // Finishing removes the splash screen from the back stack, so Back from
                    // MainActivity does not return here; the return stops the QR code route from
                    // also starting.
                    context.finish()
                    return
                }
                context.startActivity(
                    Intent(context, MainActivity::class.java).apply {
                        // Normal destination for a user who has finished onboarding and has no
                        // pending agreement.
                        putExtra("destination", R.id.myQrCodeFragment)
                    }
                )
                context.finish()
                return
            }

            context.startActivity(
                Intent(context, MainActivity::class.java).apply {
                    // Reached only when the onboarding flag is not set; the splash screen is then
                    // finished like in the other two routes.
                    putExtra("destination", R.id.onBoardingViewPager2Fragment)
                })
            context.finish()
        }
    }
}
