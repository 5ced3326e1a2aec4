/*
 * Intro screen base activity: it builds one Compose screen with a top bar, a bottom primary
 * button, an illustration, an uppercase headline, a description, a divider and an optional slot
 * for subclass content. Subclasses fill in the texts, the illustration resource, the back rule and
 * the actions through abstract and open hooks. requestPermission either runs its callback at once
 * or starts the system request, whose result reaches onGranted or a settings-redirect dialog.
 * showProgress and hideProgress set the view model's enabledState flag. ProgressOverlay, composed
 * after the scaffold, covers the screen while enabledStateMutable holds true.
 */
package aero.sita.sif.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import common.AppColorSchemes
import app.ui.AppScaffold
import common.AppShapes
import app.ui.AppTheme
import app.ui.IntroBackClickListener
import app.ui.IntroDismissClickListener
import app.ui.IntroNextClickListener
import app.ui.IntroPermissionClickListener
import app.ui.IntroSkipClickListener
import app.ui.LocaleKey
import app.ui.LocaleSettings
import common.DividerColor
import app.ui.IllustrationVideo as IntroImage
import app.ui.ObservableFlags
import app.ui.ActionButton as PrimaryButton
import common.ProfileButton
import common.ProgressIndicatorColor
import common.ScrimColor
import common.introDescription
import common.introHeadline
import common.progressMessage
import common.toolbarTitle
import java.util.Locale

abstract class BaseIntroActivity<T> : BaseProfileActivity() {

    private val viewModel: ObservableFlags by viewModels()

    /**
     * Registered in a field initializer because activity-result launchers must be registered
     * before the activity reaches the STARTED state.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // A grant goes to the subclass's onGranted hook, not to the callback given to
            // requestPermission.
            onPermissionGranted(this)
        } else {
            val CAMERA = Manifest.permission.CAMERA

            // After a denial, false here means the system will not show the prompt again, so a
            // dialog pointing to the app settings is the only way forward. When it is true,
            // nothing more happens.
            if (!shouldShowRequestPermissionRationale(CAMERA)) {
                showCameraRationale(this, this)
            }
        }
    }

    // Extra content shown below the intro texts; empty by default.
    @Composable
    open fun IntroContent() {
    }

    override fun onCreate(
        instance: Bundle?
    ) {
        super.onCreate(instance)

        setupContent()
    }

    /**
     * When canGoBack() is false, the back press is swallowed and the activity stays open.
     */
    override fun onBackPressed() {
        if (canGoBack())
            super.onBackPressed()
    }

    @Composable
    open fun WrapContent(
        layout: @Composable () -> Unit
    ) {
        layout()
    }

    /**
     * The opt-in is needed because TopAppBar is marked experimental in Material 3.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    open fun setupContent() {
        setContent {
            AppTheme(colorScheme = AppColorSchemes.colorScheme) {
                AppScaffold(
                    topBar = {
                        TopAppBar(
                            title = {
                                Text(
                                    text = getHeaderText(),
                                    style = MaterialTheme.typography.toolbarTitle
                                )
                            },
                            navigationIcon = if (canGoBack()) {
                                {
                                    // finishAffinity closes this activity and those below it in
                                    // the same task. The icon is drawn only when canGoBack() is
                                    // true; otherwise the slot gets an empty lambda.
                                    IconButton(onClick = { finishAffinity() }) {
                                        Icon(Icons.Filled.Close, contentDescription = null)
                                    }
                                }
                            } else {
                                {}
                            },
                            actions = {
                                ProfileButton(onClick = { showExitEnrolmentDialog() })
                            },
                            colors = TopAppBarDefaults.topAppBarColors(
                                containerColor = Color.White,
                                navigationIconContentColor = Color.Black,
                                titleContentColor = Color.Black
                            )
                        )
                    },
                    bottomBar = {
                        PrimaryButton(getPositiveText(), getPrimaryAction())
                    }
                ) { padding ->
                    WrapContent {
                        // The scaffold's padding keeps the column clear of the top bar and the
                        // bottom button.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(padding)
                                .background(Color.White)
                        ) {
                            IntroImage(getTitleResId())
                            // Only this inner column scrolls, so the illustration above it stays
                            // in place.
                            Column(
                                modifier = Modifier
                                    .verticalScroll(rememberScrollState())
                                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 96.dp)
                            ) {
                                // Locale.ROOT makes the uppercasing independent of the device
                                // language, so locales such as Turkish do not change letters like
                                // i.
                                Text(
                                    text = getSubtitle().uppercase(Locale.ROOT),
                                    style = MaterialTheme.typography.introHeadline
                                )
                                Text(
                                    text = getDescriptionText(),
                                    style = MaterialTheme.typography.introDescription
                                )
                                Spacer(modifier = Modifier.height(16.dp))
                                HorizontalDivider(
                                    modifier = Modifier.width(96.dp),
                                    color = DividerColor
                                )
                                Spacer(modifier = Modifier.height(16.dp))
                                // Subclass content goes after the divider and scrolls with the
                                // texts.
                                IntroContent()
                            }
                        }
                    }
                }
            }
            // Composed after the themed scaffold, so when shown it draws over the whole screen.
            ProgressOverlay()
        }
    }

    @Composable
    fun ProgressOverlay(flags: ObservableFlags = viewModel) {
        // collectAsState makes this function recompose each time the flag changes. A false value
        // removes the overlay.
        if (flags.enabledStateMutable.collectAsState().value) {
            // Full-screen scrim that swallows clicks while work is in progress.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ScrimColor)
                    .clickable {},
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier
                        .background(Color.White, AppShapes.medium)
                        .padding(32.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator(color = ProgressIndicatorColor)
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = LocaleSettings.localize(LocaleKey.GENERIC_PLEASE_WAIT_DESC),
                        style = MaterialTheme.typography.progressMessage
                    )
                }
            }
        }
    }

    /**
     * When the permission is already held, onGranted runs right away. Otherwise the request is
     * launched and its result is handled by permissionLauncher.
     */
    fun requestPermission(permission: String, onGranted: () -> Unit) {
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted()
            return
        }
        permissionLauncher.launch(permission)
    }

    /**
     * Builds a dialog that cannot be cancelled, so only its buttons close it. By default the
     * positive button runs onPrimaryAction, the negative button does nothing, and the neutral
     * button runs onNeutralClick.
     */
    fun showAlert(
        context: Context,
        title: String? = null,
        message: String? = null,
        positiveText: String? = LocaleSettings.localize(LocaleKey.INTRO_ALERT_POSITIVE_BUTTON),
        onPositiveAction: () -> Unit = { onPrimaryAction() },
        negativeText: String? = LocaleSettings.localize(LocaleKey.INTRO_ALERT_NEGATIVE_BUTTON),
        onNegativeAction: () -> Unit = {},
        neutralText: String? = LocaleSettings.localize(LocaleKey.INTRO_ALERT_NEUTRAL_BUTTON),
        onNeutralAction: () -> Unit = { onNeutralClick() }
    ) {
        val alertBuilder = MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText, IntroBackClickListener(onPositiveAction))
            .setNegativeButton(negativeText, IntroNextClickListener(onNegativeAction))
            .setCancelable(false)
        // The neutral button is added only when the subclass opts in through hasNeutralButton().
        // Otherwise neutralText and onNeutralAction are ignored.
        if (hasNeutralButton()) {
            alertBuilder.setNeutralButton(neutralText, IntroSkipClickListener(onNeutralAction))
        }
        alertBuilder.show()
    }

    /**
     * Forwards to onGranted on the given activity, which is always this one when called from the
     * launcher.
     */
    private fun onPermissionGranted(activity: BaseIntroActivity<T>) {
        activity.onGranted()
    }

    private fun showCameraRationale(
        activity: BaseIntroActivity<*>,
        context: Activity
    ) {
        // The application label is loaded so the localized description can name the app.
        val applicationInfo = context.applicationContext.applicationInfo
        val builder = MaterialAlertDialogBuilder(context)
            .setTitle(LocaleSettings.localize(LocaleKey.GENERIC_CAMERA_ACCESS_TITLE))
        val appName = applicationInfo.loadLabel(activity.packageManager)
        // The localized text is used as a format string, with the app label filling its
        // placeholder.
        val message = LocaleSettings.localize(LocaleKey.GENERIC_CAMERA_ACCESS_DESC).format(appName)

        // The secondary button dismisses the dialog. The primary button gets the activity so its
        // listener can open the app settings.
        builder
            .setMessage(message)
            .setNegativeButton(
                LocaleSettings.localize(LocaleKey.GENERIC_CAMERA_ACCESS_SECONDARY),
                IntroDismissClickListener()
            )
            .setPositiveButton(
                LocaleSettings.localize(LocaleKey.GENERIC_CAMERA_ACCESS_PRIMARY),
                IntroPermissionClickListener(context)
            )
            .create()
            .show()
    }

    /**
     * Sets the shared flag to false so ProgressOverlay disappears.
     */
    open fun hideProgress() {
        viewModel.enabledState.value = false
    }

    /**
     * Sets the shared flag to true so the overlay blocks input until hideProgress is called.
     */
    open fun showProgress() {
        viewModel.enabledState.value = true
    }

    /**
     * The default does nothing and returns null. It is used as the neutral button's action in
     * showAlert.
     */
    open fun onNeutralClick(): Unit? {
        return null
    }

    /**
     * Controls both the back press and whether the close icon appears in the top bar.
     */
    abstract fun canGoBack(): Boolean

    /**
     * Passed to the illustration at the top of the content column.
     */
    abstract fun getTitleResId(): Int

    /**
     * Defaults to false, so showAlert shows only positive and negative buttons.
     */
    open fun hasNeutralButton(): Boolean {
        return false
    }

    abstract fun getDescriptionText(): String

    abstract fun getSubtitle(): String

    abstract fun getPositiveText(): String

    abstract fun getHeaderText(): String

    /**
     * The returned lambda is wired to the bottom primary button when the screen is first composed.
     */
    abstract fun getPrimaryAction(): () -> Unit

    /**
     * Default action of the positive button in showAlert.
     */
    abstract fun onPrimaryAction()

    /**
     * Called from the permission launcher when the user grants the request.
     */
    abstract fun onGranted()

    companion object {
        // @JvmStatic exposes these helpers as static methods for Java callers.
        @JvmStatic
        fun invokeCallback(callback: () -> Unit) = callback()

        @JvmStatic
        fun invokeCancelAction(callback: () -> Unit) = callback()

        @JvmStatic
        fun invokeNeutralAction(callback: () -> Unit) = callback()

        // cancel() fires the dialog's cancel listener, if any, and then dismisses it.
        @JvmStatic
        fun dismissDialog(dialog: DialogInterface) = dialog.cancel()

        @JvmStatic
        fun openAppSettings(
            activity: Activity,
            dialog: DialogInterface
        ) {
            // The dialog is closed before leaving for the settings screen.
            dialog.cancel()
            // This action opens the system details page for one app, and the page chosen comes
            // from the package URI.
            val appSettingsIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            appSettingsIntent.addCategory("android.intent.category.DEFAULT")
            // A URI such as package:com.example.app selects this application's own details page.
            appSettingsIntent.data = Uri.parse("package:" + activity.applicationContext.packageName)
            activity.startActivity(appSettingsIntent)
        }
    }
}
