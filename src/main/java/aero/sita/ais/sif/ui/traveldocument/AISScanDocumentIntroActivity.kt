/*
 * Shows the passport-scan intro screen and decides what happens once a scanned document comes
 * back. setupContent builds a Compose screen from a top bar, an info card and a bottom action
 * button. In QA builds it adds a status text that polls getDocumentTag, and a progress overlay
 * bound to the PersonSearch view model sits over the screen. When the base class hands over a
 * document, proceedWithDocument asks that same view model for a match. The SearchEvent it gets
 * back either continues the base flow, opens PassportMismatchActivity, or offers a retry. The
 * other overrides tune the base flow: which documents it accepts, how rule failures are reported,
 * the neutral button and back handling.
 */
package aero.sita.ais.sif.ui.traveldocument

import aero.sita.sif.traveldocument.ScanDocumentIntroActivity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.delay
import app.ui.AppColors
import app.ui.AppScaffold
import app.ui.AppTheme
import app.ui.AppTopBar
import app.ui.BuildEnvironment
import app.ui.BuildType
import app.ui.BottomActionButton
import app.ui.ChecksumPassedRule
import app.ui.ColorPalette
import app.ui.ConfiguredRule
import app.ui.ContentItem
import app.ui.DocTypeRule
import app.ui.DocumentFieldsRule
import app.ui.DocumentType
import app.ui.ExternalLink
import app.ui.ExternalLinks
import app.ui.InfoCard
import app.ui.MainApplication
import app.ui.NfcUtils
import app.ui.PermissionUtils
import app.ui.PersonSearch
import app.ui.RuleResult
import app.ui.RuleSetValidator
import app.ui.ScreenTracker
import app.ui.Step
import app.ui.SearchEvent
import app.ui.ValidAgeRule
import common.ProfileButton
import app.ui.displayInformation
import app.ui.observeOnce

class AISScanDocumentIntroActivity : ScanDocumentIntroActivity() {

    /**
     * Activity-scoped view model, shared by ProgressOverlay and the document-match check, so both
     * see the same search state.
     */
    private val viewModel by viewModels<PersonSearch>()

    @OptIn(ExperimentalMaterial3Api::class)
    override fun setupContent() {
        // The QA box and ProgressOverlay are emitted after the scaffold, so they draw on top of
        // it.
        setContent {
            AppTheme {
                AppScaffold(
                    topBar = {
                        AppTopBar(
                            title = { Text(getHeaderText()) },
                            actions = {
                                ProfileButton(onClick = { showExitEnrolmentDialog() })
                            },
                        )
                    },
                    bottomBar = {
                        BottomActionButton(
                            textRes = 2132017409,
                            onClick = { onPrimaryAction() },
                        )
                    },
                ) { padding ->
                    InfoCard(
                        Modifier.padding(padding),
                        Step.PASSPORT,
                        2131951625,
                        2132017403,
                        2132017400,
                        2132017401,
                        ExternalLinks.getLink(ExternalLink.SCAN_PASSPORT),
                        2132017404,
                        2130903044,
                        { renderSettingsDialog() },
                    )
                }
            }

            // Status overlay only shown in the QA environment
            if (BuildEnvironment.current == BuildType.QA) {
                // Offsets the status text below the top bar and in from the end edge.
                Box(Modifier.padding(top = 140.dp, end = 16.dp)) {
                    renderStatus()
                }
            }

            ProgressOverlay(viewModel)
        }
    }

    @Composable
    fun renderStatus() {
        // Starts empty and survives recomposition, so the text is blank until the first poll
        // succeeds.
        val documentNumberTag = remember { mutableStateOf("") }

        // Refreshes the displayed tag every 200 ms
        LaunchedEffect(true) {
            // The constant key starts this loop once when renderStatus enters composition; it is
            // cancelled at the delay when the composable leaves.
            while (true) {
                try {
                    // A failed read keeps the previous tag, and the loop continues.
                    documentNumberTag.value = getDocumentTag()
                } catch (e: Exception) {
                    // The inner try keeps a Crashlytics failure from ending the polling loop.
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    } catch (_: Exception) {
                    }
                }
                delay(200L)
            }
        }

        Text(
            text = documentNumberTag.value,
            modifier = Modifier.padding(16.dp),
            color = AppColors.White,
            textAlign = TextAlign.Left,
        )
    }

    @Composable
    fun renderSettingsDialog() {
        val context = LocalContext.current
        val text = stringResource(2132017407)
        // Splits around the whole word "settings"; for "Open settings to allow access" parts is
        // ["Open ", " to allow access"].
        val parts = text.split(Regex("\\bsettings\\b"))

        val annotatedText = buildAnnotatedString {
            // The text is rebuilt as before-text, styled word, after-text, with the word re-added
            // literally because split removed it.
            append(parts[0])

            // Tags the styled word with a "settings" string annotation; pop() closes both the
            // annotation and the span.
            pushStringAnnotation("settings", "settings")
            withStyle(
                SpanStyle(
                    color = ColorPalette.primaryColor,
                    textDecoration = TextDecoration.Underline,
                ),
            ) {
                append("settings")
            }
            pop()

            append(parts[1])
        }

        // The panel's button and its "settings" link open the app settings page.
        displayInformation(
            stringRes = 2132017408,
            title = "Attention",
            customMessage = annotatedText,
            messageContentDescription = "settings",
            onDismiss = { openAppSettings(context) },
        )
    }

    override fun proceedWithDocument(gp: ContentItem) {
        // Any progress shown while scanning is cleared before the match result arrives.
        hideProgress()

        // Wrapped so the observer lambda can reach the base-class implementation.
        fun proceed() {
            super.proceedWithDocument(gp)
        }

        fun showRetry() {
            // Retrying calls this method again with the same item, which rechecks the match from
            // the start.
            PermissionUtils.showRetryDialog(this, { proceedWithDocument(gp) }, true, {})
        }

        val matchedLiveData = viewModel.checkDocumentMatch(gp)
        // The callback branches on the SearchEvent emitted by the match check.
        matchedLiveData.observeOnce(this) {
            when (it) {
                SearchEvent.Passed -> proceed()
                is SearchEvent.Mismatched -> {
                    Intent(this, PassportMismatchActivity::class.java).run {
                        // The error code is added as an Int only when present, and the message
                        // only when it is not blank; the mismatch screen must cope with either
                        // extra being absent.
                        it.errorCode?.run { putExtra("extra_match_error_code", toInt()) }
                        it.errorMessage?.takeIf(String::isNotBlank)
                            ?.run { putExtra("extra_match_error_message", this) }
                        startActivity(this)
                    }
                }

                SearchEvent.Unavailable -> showRetry()
            }
        }
    }

    override fun showValidationFailure(hx: RuleResult) {
        // An expiry message is used for ConfiguredRule. DocumentFieldsRule, DocTypeRule,
        // RuleSetValidator, ChecksumPassedRule and ValidAgeRule all get the same capture-failure
        // text. Any other rule falls back to the base-class handling.
        when (hx.rule) {
            is ConfiguredRule -> {
                showAlert(
                    context = this,
                    title = "Passport expired",
                    message = "Please commence a new identity check using a valid passport.",
                )
            }

            is DocumentFieldsRule -> showAlert(
                context = this,
                title = "Failed to capture passport information",
                message = "Unable to capture all required information from passport. Please ensure that there is no glare, shadow or fingers blocking your passport details. Please try scanning again.",
            )

            is DocTypeRule -> showAlert(
                context = this,
                title = "Failed to capture passport information",
                message = "Unable to capture all required information from passport. Please ensure that there is no glare, shadow or fingers blocking your passport details. Please try scanning again.",
            )

            is RuleSetValidator, is ChecksumPassedRule, is ValidAgeRule -> {
                showAlert(
                    context = this,
                    title = "Failed to capture passport information",
                    message = "Unable to capture all required information from passport. Please ensure that there is no glare, shadow or fingers blocking your passport details. Please try scanning again.",
                )
            }

            else -> super.showValidationFailure(hx)
        }
    }

    override fun isDocumentAccepted(gp: ContentItem, ht: DocumentType): Boolean {
        // All four conditions must hold; a sponsored passport on a device with NFC is still
        // rejected while logging is enabled.
        return ht == DocumentType.PASSPORT && gp.sponsored && NfcUtils.isNfcAvailable && !MainApplication.getLoggingEnabled()
    }

    /**
     * These hooks enable the neutral button and disable back navigation.
     */
    override fun hasNeutralButton() = true
    override fun canGoBack() = false
    override fun getTitleResId() = 2131951625

    /**
     * The neutral button opens the same scan-passport link shown on the info card.
     */
    override fun onNeutralClick() = onDismiss()

    fun onDismiss() {
        try {
            val link = ExternalLinks.getLink(ExternalLink.SCAN_PASSPORT)
            // The screen view is logged with the link, or an empty string when the link is null.
            ScreenTracker.logScreenView(
                getString(2132018025),
                javaClass.simpleName,
                link.orEmpty(),
            )
            // Any exception from logging or from launching the viewer is reported to Crashlytics
            // and swallowed, so the user stays on this screen.
            startActivity(Intent(Intent.ACTION_VIEW, link?.toUri()))
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (_: Exception) {
            }
        }
    }

    private fun openAppSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // A "package:" URI built from this app's package name makes the settings page open on this
        // app's details.
        intent.data = Uri.fromParts("package", context.packageName, null)
        // NEW_TASK lets the intent start from whatever Context is passed in, not only an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
