/*
 * Runs the intro screen that starts a travel document scan and decides what happens to the scanned
 * result. Each entry action asks for camera permission and then calls checkReadinessAndStart,
 * which gets a ContentItem in one of two ways: from the registered callback using the profile
 * label, or from the tracker's read. startValidation then hands that item to the RuleChecker view
 * model. ValidationResultObserver turns each outcome into a dialog or a call to
 * proceedWithDocument, and logValidationEvent logs every non-cancelled outcome. While the tracker
 * is enabled, a Compose overlay polls its label to show live status.
 */
package aero.sita.sif.traveldocument

import aero.sita.sif.base.BaseIntroActivity
import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.delay
import app.ui.AppColors
import app.ui.AppHolder
import app.ui.AppSettings
import app.ui.CallbackHolder
import app.ui.ChecksumPassedRule
import app.ui.ConfiguredRule
import app.ui.ContentItem
import app.ui.DateOfBirthRule
import app.ui.DocTypeRule
import app.ui.DocumentType
import app.ui.FlowType
import app.ui.IntroContract
import app.ui.LocaleSettings
import app.ui.MinimumValueRule
import app.ui.ResourceKey
import app.ui.ResultKey
import app.ui.ResultStatus
import app.ui.RuleChecker
import app.ui.RuleResult
import app.ui.ScanIntroDialogListener
import app.ui.ScanIntroDismissListener
import app.ui.ScanIntroOkListener
import app.ui.observeOnce

/**
 * The class is open so subclasses can override isDocumentAccepted, showValidationFailure and
 * proceedWithDocument, while the final overrides fix the intro text and the entry actions. The two
 * counters below live as long as this activity instance, and no shown code resets them.
 */
open class ScanDocumentIntroActivity : BaseIntroActivity<ContentItem>(), IntroContract {

    /**
     * Counts non-cancelled validation outcomes for this instance. logValidationEvent increments it
     * before sending it as the OCR attempt number, so the first logged attempt reports 1.
     */
    private var attemptCount = 0
    /**
     * Counts checksum failures for this instance. Once it reaches 3, every later checksum failure
     * shows the longer help text.
     */
    private var checksumFailCount = 0

    /**
     * The RuleChecker is scoped to this activity, so it outlives configuration changes.
     * startValidation is its only user here.
     */
    private val viewModel5 by viewModels<RuleChecker>()

    /*
     * ----------------------------------------------------------------
     * Intro content
     * ----------------------------------------------------------------
     */

    final override fun getHeaderText(): String =
        LocaleSettings.localize(ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_HEADER)

    final override fun getSubtitle(): String =
        LocaleSettings.localize(ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_SUBHEADER)

    final override fun getDescriptionText(): String =
        LocaleSettings.localize(ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_TITLE)

    final override fun getPositiveText(): String =
        LocaleSettings.localize(ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_PRIMARY)

    /**
     * All three entry points request camera permission and pass checkReadinessAndStart as the
     * callback. Whether that callback runs on denial is decided by requestPermission, not here.
     */
    final override fun getPrimaryAction(): () -> Unit = {
            requestPermission(Manifest.permission.CAMERA) { checkReadinessAndStart() }
        }

    final override fun onGranted() {
        requestPermission(Manifest.permission.CAMERA) { checkReadinessAndStart() }
    }

    final override fun onPrimaryAction() {
        requestPermission(Manifest.permission.CAMERA) { checkReadinessAndStart() }
    }

    override fun canGoBack(): Boolean = true

    override fun getTitleResId(): Int = 2131951625

    /*
     * ----------------------------------------------------------------
     * Validation handling
     * ----------------------------------------------------------------
     */

    open fun isDocumentAccepted(card: ContentItem, type: DocumentType): Boolean {
        // The default accepts every document, so proceedWithDocument branches only on
        // AppSettings.isSkipReadChip unless a subclass overrides this.
        return true
    }

    /**
     * Keeps the activity and the validated item together, so an outcome can drive dialogs or
     * navigation for exactly that item.
     */
    private class ValidationResultObserver(
        private val activity: ScanDocumentIntroActivity,
        private val card: ContentItem,
    ) : Observer<RuleChecker.Result> {

        override fun onChanged(result: RuleChecker.Result) {

            // Cancelled shows nothing here, and logValidationEvent also returns early for it, so a
            // cancelled check leaves no dialog and no event.
            when (result) {

                is RuleChecker.Result.Cancelled -> Unit

                is RuleChecker.Result.AgainstRule -> {
                    // Only the first invalid entry in ruleResults gets a dialog. If none is
                    // invalid, no dialog appears, but the outcome is still logged below.
                    result.rulesResult.ruleResults
                        .filter { !it.isValid }
                        .firstOrNull()
                        ?.let { failedRule ->
                            activity.showValidationFailure(failedRule)
                        }
                }

                is RuleChecker.Result.Approved -> {
                    activity.showAlert(
                        title = LocaleSettings.localize(
                            ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_DUPLICATE_TITLE
                        ),
                        message = LocaleSettings.localize(
                            ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_DUPLICATE_DESC
                        ),
                        positiveText = LocaleSettings.localize(
                            ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_DUPLICATE_PRIMARY
                        ),
                    )
                }

                is RuleChecker.Result.Denied -> {
                    // Denied is the only outcome that continues to proceedWithDocument, and
                    // logValidationEvent records it as PASSED.
                    activity.proceedWithDocument(card)
                }

                is RuleChecker.Result.Unchecked -> {
                    // The unsupported-type dialog is built inline rather than through showAlert,
                    // so its button uses ScanIntroOkListener instead of the dismiss listener.
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(
                            LocaleSettings.localize(
                                ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_FAIL_UNSUPPORTED_DOCUMENT_TYPE_TITLE
                            )
                        )
                        .setMessage(
                            LocaleSettings.localize(
                                ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_FAIL_UNSUPPORTED_DOCUMENT_TYPE_DESC
                            )
                        )
                        .setPositiveButton(
                            LocaleSettings.localize(
                                ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_FAIL_UNSUPPORTED_DOCUMENT_TYPE_PRIMARY
                            ),
                            ScanIntroOkListener()
                        )
                        .create()
                        .show()
                }
            }

            // This runs after whichever branch ran, so the event is logged even when a dialog is
            // shown or the read activity is launched.
            logValidationEvent(activity, result)
        }
    }

    /**
     * Rule types outside the four branches fall through this when statement without any dialog.
     */
    open fun showValidationFailure(failedRule: RuleResult) {

        when (failedRule.rule) {

            is ChecksumPassedRule -> {
                // The counter is incremented before the threshold check. Failures 1 and 2 show the
                // short description, and the third and every later one show the longer text.
                checksumFailCount++

                val showHelp = checksumFailCount >= 3

                showAlert(
                    LocaleSettings.localize(
                        ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_FAIL_CHECKSUM_TITLE
                    ),
                    if (!showHelp) {
                        LocaleSettings.localize(
                            ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_FAIL_CHECKSUM_DESC
                        )
                    } else {
                        LocaleSettings.localize(
                            ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_FAIL_CHECKSUM_DESC_MORE
                        )
                    },
                    LocaleSettings.localize(
                        ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_FAIL_CHECKSUM_PRIMARY
                    )
                )
            }

            is DocTypeRule -> {
                showAlert(
                    LocaleSettings.localize(
                        ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_FAIL_VIZ_IMAGE_QUALITY_TITLE
                    ),
                    LocaleSettings.localize(
                        ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_FAIL_VIZ_IMAGE_QUALITY_DESC
                    ),
                    LocaleSettings.localize(
                        ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_FAIL_VIZ_IMAGE_QUALITY_PRIMARY
                    )
                )
            }

            is MinimumValueRule -> {
                showAlert(
                    LocaleSettings.localize(
                        ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_MIN_AGE_CHECK_TITLE
                    ),
                    LocaleSettings.localize(
                        ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_MIN_AGE_CHECK_DESC
                    ),
                    LocaleSettings.localize(
                        ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_MIN_AGE_CHECK_PRIMARY
                    )
                )
            }

            is DateOfBirthRule -> {
                showAlert(
                    LocaleSettings.localize(
                        ResourceKey.SCAN_TRAVEL_DOCUMENT_EXPIRY_VALIDATION_TITLE
                    ),
                    LocaleSettings.localize(
                        ResourceKey.SCAN_TRAVEL_DOCUMENT_EXPIRY_VALIDATION_DESC
                    ),
                    LocaleSettings.localize(
                        ResourceKey.SCAN_TRAVEL_DOCUMENT_EXPIRY_VALIDATION_PRIMARY
                    )
                )
            }
        }
    }

    /*
     * ----------------------------------------------------------------
     * Navigation
     * ----------------------------------------------------------------
     */

    open fun proceedWithDocument(card: ContentItem) {

        // Precondition: the launching intent must carry a DocumentType under "arg_document_type".
        // Otherwise this cast throws.
        val docType =
            intent.getSerializableExtra("arg_document_type") as DocumentType

        // If the document is rejected or chip reading is skipped, this screen ends with RESULT_OK
        // without opening the read activity.
        if (isDocumentAccepted(card, docType) && !AppSettings.isSkipReadChip) {

            // The read activity class comes from the tracker's intro config, looked up again on
            // each call.
            val nextActivityClass = AppHolder
                .tracker
                .introConfig
                .readActivity

            val intent = Intent(
                this,
                nextActivityClass
            ).apply {
                // getIntent() is used explicitly because the local val named intent shadows the
                // activity property here. It forwards the same document type to the read activity.
                putExtra(
                    "arg_document_type",
                    getIntent().getSerializableExtra("arg_document_type") as DocumentType
                )
            }

            // Whatever the read activity returns is handled by resultLauncher.
            resultLauncher.launch(intent)

        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Registering in a property initializer happens during construction, before the activity
     * starts, as the Activity Result API requires. Only RESULT_OK finishes this screen. Any other
     * code, including back from the read activity, leaves the intro open for another try.
     */
    private val resultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                finishWithSuccess(this)
            }
        }

    /*
     * ----------------------------------------------------------------
     * Read flow
     * ----------------------------------------------------------------
     */

    private fun checkReadinessAndStart() {

        // If the tracker is not ready, nothing is read and the unable-to-load dialog is shown
        // instead.
        if (AppHolder.tracker.isReady()) {

            if (AppHolder.profile.label != null) {

                if (AppHolder.profile.label != null) {
                    // The safe calls mean that a missing callback, or one returning null, ends
                    // here silently with no validation started.
                    CallbackHolder.callback?.invoke(AppHolder.profile.label!!)?.let { startValidation(it) }
                }

            } else {

                val docType =
                    intent.getSerializableExtra("arg_document_type") as DocumentType

                // Without a profile label, the tracker reads the document itself, and its callback
                // starts validation with the item it read.
                AppHolder.tracker.read(
                    documentType = docType,
                    callback = { startValidation(it) }
                )
            }

        } else {

            // This dialog's only button is a negative one handled by ScanIntroDialogListener.
            MaterialAlertDialogBuilder(this)
                .setTitle(
                    LocaleSettings.localize(
                        ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_UNABLE_TO_LOAD_TITLE
                    )
                )
                .setMessage(
                    LocaleSettings.localize(
                        ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_UNABLE_TO_LOAD_DESC
                    )
                )
                .setNegativeButton(
                    LocaleSettings.localize(
                        ResourceKey.SCAN_TRAVEL_DOCUMENT_PASSPORT_UNABLE_TO_LOAD_PRIMARY
                    ),
                    ScanIntroDialogListener()
                )
                .create()
                .show()
        }
    }

    private fun startValidation(result: ContentItem) {

        val docType =
            intent.getSerializableExtra("arg_document_type") as DocumentType

        // Produces the observable outcome of checking this item against the rules for the intent's
        // document type.
        val ruleCheckFlow = viewModel5.validateWithTimeout(
            result,
            docType
        )

        // Uses this activity as lifecycle owner and passes the same item to the observer, so a
        // Denied outcome proceeds with it.
        ruleCheckFlow.observeOnce(
            this,
            ValidationResultObserver(this, result)
        )

        // The session is built from the same item and assigned right after the observer is
        // registered, whatever the outcome turns out to be.
        AppHolder.tracker.session = AppHolder.tracker.createSession(result)
    }

    /*
     * ----------------------------------------------------------------
     * Wrapper UI
     * ----------------------------------------------------------------
     */

    @Composable
    final override fun WrapContent(content: @Composable () -> Unit) {

        Surface {
            content()
            // The overlay is drawn over the content only while isEnabled() returns true when this
            // composes.
            if (AppHolder.tracker.isEnabled()) {
                RenderStatus()
            }
        }
    }

    @Composable
    fun RenderStatus() {

        // The state is remembered across recompositions and shows an empty string until the first
        // poll succeeds.
        val state = remember { mutableStateOf("") }

        // Because the key is constant, the loop starts once when RenderStatus enters composition
        // and is cancelled when it leaves. delay is the point where cancellation takes effect.
        LaunchedEffect(true) {

            while (true) {

                try {
                    setStateValue(state, getDocumentTag())
                } catch (e: Exception) {
                    // The previous tag stays shown when the current one can't be read
                }

                // Waits 200 ms between reads, which is about five label polls per second.
                delay(200)
            }
        }

        Text(
            text = state.value,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            color = AppColors.White,
            textAlign = TextAlign.Center
        )
    }

    /*
     * ----------------------------------------------------------------
     * Helpers
     * ----------------------------------------------------------------
     */

    private fun showAlert(
        title: String,
        message: String,
        positiveText: String
    ) {
        // Every dialog built here has one button handled by ScanIntroDismissListener.
        MaterialAlertDialogBuilder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText, ScanIntroDismissListener())
            .create()
            .show()
    }

/**
 * These functions take the activity explicitly. Being inside the class, they can update its
 * private attemptCount.
 */
companion object {

    fun logValidationEvent(
        activity: ScanDocumentIntroActivity,
        result: RuleChecker.Result
    ) {

        // Returning before the increment means cancelled checks never advance the attempt number.
        if (result is RuleChecker.Result.Cancelled) return

        // Failures while building or sending the event go to settings.onError instead of
        // propagating into the observer.
        try {

            activity.attemptCount++

            val eventData = Bundle()

            // Denied is logged as PASSED, and every other non-cancelled outcome as FAILED.
            if (result is RuleChecker.Result.Denied) {

                eventData.putString(
                    ResultKey.ID_APP_VALIDATION_RESULT.key,
                    ResultStatus.PASSED.value
                )

            } else {

                eventData.putString(
                    ResultKey.ID_APP_VALIDATION_RESULT.key,
                    ResultStatus.FAILED.value
                )

                if (result is RuleChecker.Result.AgainstRule) {

                    // The description comes from the first invalid rule. Any other rule type
                    // yields an empty string, which is still stored. An AgainstRule with no
                    // invalid entry stores no description.
                    result.rulesResult.ruleResults
                        .filter { !it.isValid }
                        .firstOrNull()
                        ?.let { failedRule ->

                            val explainMessage = buildString {

                                when (failedRule.rule) {

                                    is ChecksumPassedRule -> {
                                        append("Checksum")
                                    }

                                    is DocTypeRule -> {
                                        append("Viz Image Quality")
                                    }

                                    is ConfiguredRule -> {
                                        append("Passport expiry date")
                                    }

                                    else -> Unit
                                }
                            }

                            eventData.putString(
                                ResultKey.ID_APP_VALIDATION_RESULT_DESC.key,
                                explainMessage
                            )
                        }
                }
            }

            // Sends the count after the increment above, for example 2 on the second logged
            // outcome.
            eventData.putInt(
                ResultKey.ID_OCR_ATTEMPT_NO.key,
                activity.attemptCount
            )

            // When settings is null, the event is dropped without error. Exceptions
            // thrown while building it go to onError instead.
            AppHolder.settings?.onResult(
                FlowType.ID_APP_VALIDATION,
                eventData
            )

        } catch (e: Exception) {
            AppHolder.settings?.onError(e)
        }
    }

    /**
     * This can throw. RenderStatus catches the exception and keeps the previous text.
     */
    fun getDocumentTag(): String {
        return AppHolder.tracker.getLabel()
    }

    fun setStateValue(state: MutableState<String>, value: String) {
        state.value = value
    }

    /**
     * resultLauncher calls this when the read activity returns RESULT_OK, passing RESULT_OK on to
     * whoever launched this screen.
     */
    fun finishWithSuccess(activity: ScanDocumentIntroActivity) {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    /**
     * Each of the three JvmStatic helpers cancels the dialog it receives. JvmStatic exposes them
     * to Java callers as static methods.
     */
    @JvmStatic
    fun onCancelDialogClick(dialog: DialogInterface) {
        dialog.cancel()
    }

    @JvmStatic
    fun onDialogCancel(dialog: DialogInterface) {
        dialog.cancel()
    }

    @JvmStatic
    fun onCancelDialogNegative(dialog: DialogInterface) {
        dialog.cancel()
    }
}
}
