/*
 * Runs the face-capture intro screen: after camera permission is granted, it registers a listener
 * on AppHolder.store, then judges each delivered MediaEntry through CaptureFaceViewModel and ends
 * the activity with RESULT_OK or shows a dialog. getPrimaryAction, onPrimaryAction and onGranted
 * each install the same frame-handling flow. Every frame without an error is stored in
 * ScanState.frameCallback before it is checked. A frame that is not live updates the attempt
 * counters in both the view model and ScanState, and sets attemptLimitReached, which picks the
 * liveness dialog's text. When skipping is enabled, the frame goes on to startLivenessCheck.
 */
package aero.sita.sif.face

import aero.sita.sif.R
import aero.sita.sif.base.BaseIntroActivity
import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import app.ui.ActivityBase
import app.ui.AppHolder
import app.ui.CaptureFaceViewModel
import app.ui.ConfigKey
import app.ui.ExtrasStore
import app.ui.IntroCancelListener
import app.ui.IntroDismissListener
import app.ui.IntroOkListener
import app.ui.IntroSkipListener
import app.ui.LocaleKey
import app.ui.MediaEntry
import app.ui.ScanState
import app.ui.localize
import app.ui.observeOnceWithErrorHandling
import com.google.android.material.dialog.MaterialAlertDialogBuilder

open class CaptureFaceIntroActivity : BaseIntroActivity<MediaEntry>(), ActivityBase {

    /**
     * Written only when a capture is judged not live, just before showLivenessFailedDialog reads
     * it; until the first failure it stays false, so the normal failure text is shown.
     */
    protected var attemptLimitReached = false
    /**
     * Kept as the unresolved lazy delegate so subclasses can reach the same view model instance
     * that the private viewModel property below resolves.
     */
    protected val captureViewModel = viewModels<CaptureFaceViewModel>()
    private val viewModel by captureViewModel

    /**
     * Two-button dialog. The positive button runs onContinue and the negative button runs onRetry,
     * each wrapped in its own listener class. startLivenessCheck passes a continue action that
     * finishes with RESULT_OK, so this dialog can still end the screen successfully.
     */
    open fun showVerificationFailedDialog(
        onContinue: () -> Unit,
        onRetry: () -> Unit,
    ) {
        MaterialAlertDialogBuilder(this).apply {
            setMessage(localize(LocaleKey.LIVE_FACE_CAPTURE_ONE_TO_ONE_VERIFICATION_FAILED_DESC))
            setPositiveButton(
                localize(LocaleKey.LIVE_FACE_CAPTURE_ONE_TO_ONE_VERIFICATION_FAILED_PRIMARY),
                IntroSkipListener(onContinue),
            )
            setNegativeButton(
                localize(LocaleKey.LIVE_FACE_CAPTURE_ONE_TO_ONE_VERIFICATION_FAILED_SECONDARY),
                IntroCancelListener(onRetry),
            )
        }.create().show()
    }

    /**
     * Single-button variant that only offers a retry; it reuses the failed description text and
     * the secondary label from the verification dialog.
     */
    open fun showRetryDialog(onRetry: () -> Unit) {
        MaterialAlertDialogBuilder(this).apply {
            setMessage(localize(LocaleKey.LIVE_FACE_CAPTURE_ONE_TO_ONE_VERIFICATION_FAILED_DESC))
            setPositiveButton(
                localize(LocaleKey.LIVE_FACE_CAPTURE_ONE_TO_ONE_VERIFICATION_FAILED_SECONDARY),
                IntroOkListener(onRetry),
            )
        }.create().show()
    }

    /**
     * Has no retry callback: its only button uses IntroDismissListener, so another capture depends
     * on the listener already registered on AppHolder.store.
     */
    open fun showLivenessFailedDialog() {
        MaterialAlertDialogBuilder(this).apply {
            setTitle(localize(LocaleKey.LIVE_FACE_CAPTURE_LIVENESS_FAILED_TITLE))
            setMessage(
                if (!attemptLimitReached) {
                    localize(LocaleKey.LIVE_FACE_CAPTURE_LIVENESS_FAILED_DESC)
                } else {
                    localize(LocaleKey.LIVE_FACE_CAPTURE_LIVENESS_FAILED_REACHED_LIMIT_DESC)
                },
            )
            setPositiveButton(
                localize(LocaleKey.LIVE_FACE_CAPTURE_LIVENESS_FAILED_PRIMARY),
                IntroDismissListener(),
            )
        }.create().show()
    }

    /**
     * Passes the base class's profileId to the view model before any capture can start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.profileIdState.value = profileId
        // ScanState holds the next attempt number, one above the view model's count: a stored
        // count of 0 gives ScanState.attemptCount 1.
        ScanState.attemptCount = viewModel.attemptCount.value + 1
    }

    override fun getTitleResId() = R.string.face_capture

    override fun getHeaderText(): String =
        localize(LocaleKey.LIVE_FACE_CAPTURE_HEADER)

    override fun getSubtitle(): String =
        localize(LocaleKey.LIVE_FACE_CAPTURE_SUBHEADER)

    override fun getDescriptionText(): String =
        localize(LocaleKey.LIVE_FACE_CAPTURE_TITLE)

    override fun getPositiveText(): String =
        localize(LocaleKey.LIVE_FACE_CAPTURE_PRIMARY)

    /**
     * Returns the frame-handling flow as a lambda. Calling getPrimaryAction itself does not
     * request permission or register anything.
     */
    override fun getPrimaryAction(): () -> Unit {
        return {
            requestPermission(Manifest.permission.CAMERA) {
                AppHolder.store.setFaceListener {
                    if (it.error == null) {
                        ScanState.frameCallback = it
                        // A profileId of -1L skips every check, and the first error-free frame
                        // finishes the activity with RESULT_OK.
                        if (profileId == -1L) {
                            setResult(Activity.RESULT_OK)
                            finish()
                            return@setFaceListener
                        }
                        viewModel.checkImage(it)
                            .observeOnceWithErrorHandling(this@CaptureFaceIntroActivity) { isLive ->
                                val isReady = ScanState.isReady
                                val isSkip = ScanState.isSkipEnabled

                                // The order of the checks matters. ScanState.isReady is tested
                                // before the liveness result, so a ready state finishes
                                // successfully even when isLive is false.
                                if (isReady) {
                                    this.setResult(Activity.RESULT_OK)
                                    finish()
                                    return@observeOnceWithErrorHandling
                                }

                                if (!isLive) {
                                    val currentAttempt = viewModel.currentAttempt.value
                                    // The cast throws if MAX_ATTEMPTS is missing or is not stored
                                    // as an Int.
                                    val maxAttempt = (ExtrasStore.getValue(ConfigKey.MAX_ATTEMPTS) as Int)
                                    // Example: currentAttempt 2 and maxAttempt 3 give false. The
                                    // view model count then becomes 3 and ScanState.attemptCount
                                    // becomes 4.
                                    attemptLimitReached = currentAttempt >= maxAttempt
                                    viewModel.attemptCount.value = viewModel.currentAttempt.value + 1
                                    ScanState.attemptCount = viewModel.attemptCount.value + 1
                                    showLivenessFailedDialog()
                                    return@observeOnceWithErrorHandling
                                }

                                // A live frame with skip enabled goes to the server-side check.
                                // With skip disabled, the activity finishes directly.
                                if (isSkip) {
                                    it.startLivenessCheck()
                                    return@observeOnceWithErrorHandling
                                }

                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        return@setFaceListener
                    }
                    // Reached only when the frame carries an error. Nothing is recorded and no
                    // result is set.
                    Toast.makeText(this@CaptureFaceIntroActivity, "something went wrong ${it.error}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Runs the same flow as the lambda from getPrimaryAction, but at once: it requests camera
     * permission and then registers the listener.
     */
    override fun onPrimaryAction() {
        requestPermission(Manifest.permission.CAMERA) {
            AppHolder.store.setFaceListener {
                if (it.error == null) {
                    ScanState.frameCallback = it
                    if (profileId == -1L) {
                        setResult(Activity.RESULT_OK)
                        finish()
                        return@setFaceListener
                    }
                    viewModel.checkImage(it)
                        .observeOnceWithErrorHandling(this@CaptureFaceIntroActivity) { isLive ->
                            val isReady = ScanState.isReady
                            val isSkip = ScanState.isSkipEnabled

                            if (isReady) {
                                this.setResult(Activity.RESULT_OK)
                                finish()
                                return@observeOnceWithErrorHandling
                            }

                            if (!isLive) {
                                val currentAttempt = viewModel.currentAttempt.value
                                val maxAttempt = (ExtrasStore.getValue(ConfigKey.MAX_ATTEMPTS) as Int)
                                attemptLimitReached = currentAttempt >= maxAttempt
                                viewModel.attemptCount.value = viewModel.currentAttempt.value + 1
                                ScanState.attemptCount = viewModel.attemptCount.value + 1
                                showLivenessFailedDialog()
                                return@observeOnceWithErrorHandling
                            }

                            if (isSkip) {
                                it.startLivenessCheck()
                                return@observeOnceWithErrorHandling
                            }

                            setResult(Activity.RESULT_OK)
                            finish()
                            return@observeOnceWithErrorHandling
                        }
                    return@setFaceListener

                }
                Toast.makeText(this@CaptureFaceIntroActivity, "something went wrong ${it.error}", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Back navigation is allowed only in the -1L profile case, the same case in which a frame
     * finishes without any checks.
     */
    override fun canGoBack() = profileId == -1L

    /**
     * Builds the same handler as a labelled lambda, then registers it after the permission request
     * succeeds.
     */
    override fun onGranted() {
        requestPermission(Manifest.permission.CAMERA) {
            val callback = (callback@{ it: MediaEntry ->
                if (it.error == null) {
                    ScanState.frameCallback = it


                    if (profileId == -1L) {
                        setResult(Activity.RESULT_OK)
                        finish()
                        return@callback
                    }
                    viewModel.checkImage(it)
                        .observeOnceWithErrorHandling(this@CaptureFaceIntroActivity) { isLive ->
                            val isReady = ScanState.isReady
                            val isSkip = ScanState.isSkipEnabled

                            if (isReady) {
                                this.setResult(Activity.RESULT_OK)
                                finish()
                                return@observeOnceWithErrorHandling
                            }

                            if (!isLive) {
                                val currentAttempt = viewModel.currentAttempt.value
                                val maxAttempt = (ExtrasStore.getValue(ConfigKey.MAX_ATTEMPTS) as Int)
                                attemptLimitReached = currentAttempt >= maxAttempt
                                viewModel.attemptCount.value = viewModel.currentAttempt.value + 1
                                ScanState.attemptCount = viewModel.attemptCount.value + 1
                                showLivenessFailedDialog()
                                return@observeOnceWithErrorHandling
                            }

                            if (isSkip) {
                                it.startLivenessCheck()
                                return@observeOnceWithErrorHandling
                            }

                            setResult(Activity.RESULT_OK)
                            finish()
                            return@observeOnceWithErrorHandling
                        }
                    return@callback
                }
                Toast.makeText(this@CaptureFaceIntroActivity, "something went wrong ${it.error}", Toast.LENGTH_LONG).show()
            })
            AppHolder.store.setFaceListener(callback)
        }
    }

    /**
     * Runs processResult on this captured frame and shows a progress indicator until the single
     * observed result arrives.
     */
    private fun MediaEntry.startLivenessCheck() {
        showProgress()
        // The flow is turned into LiveData so it can be observed once, tied to this activity's
        // lifecycle.
        viewModel.processResult(this).asLiveData().observeOnceWithErrorHandling(this@CaptureFaceIntroActivity) {
            hideProgress()
            val onSuccess = {
                setResult(Activity.RESULT_OK)
                finish()
            }
            // Retrying calls this function again on the same MediaEntry. Each retry shows the
            // progress indicator again and makes a new processResult call. A retry does not
            // capture a new frame.
            val onRetry = {
                startLivenessCheck()
            }
            // SUCCESS and NOT_REQUIRED both finish with RESULT_OK. FAILURE and SERVER_ERROR offer
            // continue or retry. NETWORK_ERROR offers only retry.
            when (it) {
                CaptureFaceViewModel.CaptureState.SUCCESS -> onSuccess()
                CaptureFaceViewModel.CaptureState.FAILURE -> showVerificationFailedDialog(onSuccess, onRetry)
                CaptureFaceViewModel.CaptureState.SERVER_ERROR -> showVerificationFailedDialog(onSuccess, onRetry)
                CaptureFaceViewModel.CaptureState.NETWORK_ERROR -> showRetryDialog(onRetry)
                CaptureFaceViewModel.CaptureState.NOT_REQUIRED -> onSuccess()
            }
        }
    }

    companion object {
        @JvmStatic
        fun cancelAndInvoke(callback: () -> Unit, dialog: DialogInterface) {
            dialog.cancel()
            callback()
        }

        @JvmStatic
        fun cancelAndInvokeSecondary(callback: () -> Unit, dialog: DialogInterface) = cancelAndInvoke(callback, dialog)

        @JvmStatic
        fun cancelAndInvokeRetry(callback: () -> Unit, dialog: DialogInterface) = cancelAndInvoke(callback, dialog)

        /**
         * Only cancels the dialog and runs no callback.
         */
        @JvmStatic
        fun cancelDialog(dialog: DialogInterface) = dialog.cancel()
    }
}
