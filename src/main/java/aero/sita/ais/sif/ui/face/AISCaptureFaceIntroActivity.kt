/*
 * Shows the face-capture introduction screen as a Compose UI on top of CaptureFaceIntroActivity
 * and answers that base class's callbacks with alerts, a permission request, progress toggling and
 * an external help page. Progress state lives in the viewModel flag, which showProgress and
 * hideProgress set and which is handed to ResultSection.showResult inside the composition. When
 * liveness checks fail, canRequestExemption chooses the alert text and what its neutral button
 * does. Once the attempt limit is met and exemption is allowed, that button hands off to
 * MainActivity through navigateToHome, which also clears the task and removes unverified profiles.
 */
package aero.sita.ais.sif.ui.face

import aero.sita.sif.face.CaptureFaceIntroActivity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.ui.AppHolder
import app.ui.AppScaffold
import app.ui.AppTheme
import app.ui.AppTopBar
import app.ui.BottomActionButton
import app.ui.ConfigKey
import app.ui.ContentPosition
import app.ui.DatabaseHolder
import app.ui.DateFormatter
import app.ui.ExternalLink
import app.ui.ExternalLinks
import app.ui.ExtrasStore
import app.ui.FaceComposables
import app.ui.FeatureFlags
import app.ui.InfoCard
import app.ui.ObservableFlags
import app.ui.OverrideKey
import app.ui.Outcome
import app.ui.PermissionUtils
import app.ui.RemoteOverrides
import app.ui.ResultSection
import app.ui.ScanState
import app.ui.ScreenTracker
import app.ui.SecurePrefs
import app.ui.SettingsButtonKt
import app.ui.Step
import app.ui.UserInfo
import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.MainActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AISCaptureFaceIntroActivity : CaptureFaceIntroActivity() {

    companion object

    /**
     * Progress flag: enabledState is true between showProgress and hideProgress.
     */
    private val viewModel: ObservableFlags by viewModels()

    /**
     * Maps the tracker result into a UserInfo: status becomes the name, headline the passport
     * number, description the nationality code, and body the date of birth after display
     * formatting. Email, token and country are left empty. A missing status, description or body
     * becomes an empty string.
     */
    private fun navigateToHome() {
        val content = AppHolder.tracker.getResult()
        val userInfo = UserInfo(
            name = content.status.orEmpty(),
            email = "",
            token = "",
            country = "",
            passportNumber = content.headline,
            nationalityCode = content.description.orEmpty(),
            dateOfBirth = content.body?.let { DateFormatter.toDisplayDate(it) }.orEmpty()
        )
        startActivity(

            MainActivity.createIntent(this, Outcome.LivePhotoExemption(userInfo))
        )
        // Closes this activity and the ones below it in the task, so Back cannot return to the
        // capture flow.
        finishAffinity()

        // Database cleanup runs only when a profile id is set
        profileId
            .takeIf { it != -1L }

            ?.let {

                // The delete runs on an IO thread.
                GlobalScope.launch(Dispatchers.IO) {
                    // GlobalScope is not tied to this activity's lifecycle, so the delete keeps
                    // running after finishAffinity has closed the screen.
                    DatabaseHolder.database.profileDao.deleteUnverified()
                }
            }
    }

    override fun getTitleResId(): Int = R.raw.face_capture

    @OptIn(ExperimentalMaterial3Api::class)
    override fun setupContent() {
        // With the default of -1, the skip content is shown only if ScanState.lastIndex
        // returns below -1.
        val minSettingsAge: Int =
            RemoteOverrides.getOverride(OverrideKey.FACE_CAPTURE_INSTRUCTION_MIN_AGE, -1)
        // The skip content is decided once, from minSettingsAge, when setupContent runs.
        setContent {
            AppTheme {
                AppScaffold(
                    topBar = {
                        AppTopBar(
                            title = FaceComposables.emptyContent,
                            actions = { SettingsButtonKt.SettingsButton({ showExitEnrolmentDialog() }, currentComposer, 0) }
                        )
                    },
                    bottomBar = {
                        BottomActionButton(
                            textRes = R.string.aia_intro_title,
                            onClick = getPrimaryAction()
                        )
                    }
                ) { padding ->
                    InfoCard(
                        modifier = Modifier.padding(padding),
                        step = Step.PHOTO,
                        illustrationRes = R.raw.face_capture,
                        titleRes = R.string.take_photo,
                        headingRes = R.string.begin_description_faceImg,
                        linkTextRes = R.string.begin_disclaimer_faceImg,
                        linkUrl = ExternalLinks.getLink(ExternalLink.FACE_CAPTURE),
                        bodyRes = R.string.take_photo_button,
                        bulletsRes = R.array.how_faceImg,
                        extraContent =
                        if (ScanState.lastIndex < minSettingsAge) FaceComposables.emptyContent
                        else null,
                        contentPosition = ContentPosition.TOP
                    )
                }
            }
            // This call sits outside the AppTheme block, so it is composed without that theme
            // wrapper.
            ResultSection.showResult(viewModel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a retake launch, the base class onGranted runs right after creation and before
        // ScanState.ok is assigned below. A missing extra counts as false.
        if (intent != null && intent.getBooleanExtra("arg_is_retake", false)) {
            onGranted()
        }
        ScanState.ok = FeatureFlags.dialogShown
    }

    /**
     * Retry is sent through a permission request instead of a dialog. onRetry runs from the
     * granted callback, and the already-granted path is enabled as well.
     */
    override fun showRetryDialog(onRetry: () -> Unit) {
        PermissionUtils.requestPermission(this, { onRetry() }, doPermissionAlreadyGrantedPath = true, {})
    }

    /**
     * Shows a fixed alert for a face that does not match the passport.
     */
    override fun showVerificationFailedDialog(onRetry: () -> Unit, onCancel: () -> Unit) {
        showAlert(
            this,
            title = "Face did not match passport",
            message = "The live facial image must be of the applicant. Please take a photo of the applicant in front of a plain background and ensure there is no glare or shadow on the applicant’s face.",
        )
    }

    /**
     * The message is chosen in order: the exemption text when canRequestExemption is true,
     * otherwise the support text once attemptLimitReached is set, otherwise the generic retake
     * guidance. The neutral action checks canRequestExemption again when it is clicked, not when
     * the dialog is built.
     */
    override fun showLivenessFailedDialog() =
        showAlert(
            this,
            title = "Poor quality image",
            message =
            if (canRequestExemption())
                "The face image captured does not meet the quality requirement. If there is a medical reason which is preventing you from capturing your image, please use the Contact Us option to request assistance."
            else if (attemptLimitReached)
                "The face image captured does not meet the quality requirement. Please use the Support option in the app."
            else
                "The live facial image did not meet the quality requirement. The applicant must be present. Please take a photo of the applicant in front of a plain background and ensure there is no glare or shadow on the applicant’s face. Please watch the 'taking a photo of the applicant' video for assistance.",
            neutralText = if (canRequestExemption()) "Contact us" else getString(R.string.learn_more),
            onNeutralAction = {
                if (canRequestExemption()) {
                    navigateToHome()
                    finishAffinity()
                } else openCaptureWebPage()
            }
        )

    /**
     * Both conditions must hold. For example, with EXEMPTION_ATTEMPTS at 3 and currentAttempt at
     * 3, the attempt check passes, but the result is true only if the stored preference is exactly
     * true. Comparing with true also turns a null preference into false.
     */
    private fun canRequestExemption(): Boolean {
        val attemptsReached =
            captureViewModel.value.currentAttempt.value >= (ExtrasStore.getValue(ConfigKey.EXEMPTION_ATTEMPTS) as Int)
        val exemptionAllowed = SecurePrefs.getBoolean("sp_can_request_exemption")
        return attemptsReached && exemptionAllowed == true
    }

    /**
     * Logs a screen view labelled with the learn-more text, then opens the face-capture link in an
     * external viewer. Any exception is recorded to Crashlytics and otherwise swallowed, so a
     * missing link or the lack of an app to handle it leaves the user on this screen.
     */
    fun openCaptureWebPage() {
        try {
            val url = ExternalLinks.getLink(ExternalLink.FACE_CAPTURE)
            ScreenTracker.logScreenView(getString(R.string.learn_more), javaClass.simpleName, url.orEmpty())
            val webIntent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(webIntent)
        } catch (e: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (ignored: Exception) {
                // Crash reporting failures are ignored
            }
        }
    }

    /**
     * Back navigation is always refused on this screen.
     */
    override fun canGoBack(): Boolean = false

    override fun hasNeutralButton(): Boolean = true

    /**
     * The base class's neutral button is routed to the same help page that the liveness alert
     * uses.
     */
    override fun onNeutralClick() = onDismiss()

    fun onDismiss() {
        openCaptureWebPage()
    }

    override fun showProgress() {
        viewModel.enabledState.value = true
    }

    override fun hideProgress() {
        viewModel.enabledState.value = false
    }
}
