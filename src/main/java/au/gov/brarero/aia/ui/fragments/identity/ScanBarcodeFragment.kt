/*
 * Runs a camera screen that reads Code 39 barcodes with ML Kit and validates them through the
 * shared VlnViewModel. A read counts only when its bounding box lies inside the preview's hit
 * rectangle and the same raw value repeats across frames. setupScanner builds the camera
 * controller and analyzer. The analyzer callback either shows the result panel for a valid value
 * or closes the screen with a mismatch dialog for an unmatched one. A layout listener, added in
 * onStart and removed in onStop, keeps hitRect in step with the preview. Small listener classes
 * forward clicks to companion helpers, and the screen may rotate while it exists but is locked to
 * portrait when it leaves.
 */
package au.gov.brarero.aia.ui.fragments.identity

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Bundle
import android.os.VibrationEffect
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.View.OnLayoutChangeListener
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.mlkit.vision.MlKitAnalyzer
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings

import au.gov.brarero.aia.R
import au.gov.brarero.aia.ui.activities.IdentityActivity

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode

import app.ui.DuplicateCheckCallback
import app.ui.Reporter
import app.ui.LabelButton
import app.ScanBinding
import app.ui.VlnViewModel

class ScanBarcodeFragment : DuplicateSubmissionCheckFragment() {

    /**
     * String resources the DuplicateSubmissionCheckFragment base class is given for this screen's
     * duplicate prompt.
     */
    override val titleRes: Int
        get() = R.string.duplicate_barcode_title
    override val messageRes: Int
        get() = R.string.duplicate_barcode_description
    /**
     * Assigned afresh on every setupScanner call, so it must not be read before onViewCreated has
     * run.
     */
    private lateinit var cameraController: LifecycleCameraController

    /**
     * Holds the preview's hit rectangle in its parent's coordinates. It stays empty until the
     * first layout change after onStart, and an empty Rect contains nothing, so every barcode is
     * rejected until then.
     */
    private var hitRect = Rect()

    /**
     * Set in onCreateView and never cleared here, so the many `!!` reads rely on the view having
     * been created.
     */
    private var lBindingVar: ScanBinding ?=null

    /**
     * Kept so the previous ML Kit client can be closed when setupScanner builds a new one, and
     * again in onDestroyView.
     */
    private var barcodeScanner: BarcodeScanner? = null

    /**
     * A single instance, so the same object added in onStart can be removed in onStop.
     */
    private val layoutListener = LayoutListener(this)

    companion object {

        // Reads the value already stored as scannedValue (set only after a Valid result) and hands
        // it to the inherited duplicate check, with this fragment receiving the callback.
        private fun submitBarcode(lScanBarcodeFragment: ScanBarcodeFragment) {
            val lBarcodeValue: String = (lScanBarcodeFragment.viewModel as VlnViewModel).scannedValue
            val checker: DuplicateCheckCallback = lScanBarcodeFragment
            lScanBarcodeFragment.checkDuplicate(lBarcodeValue, checker)
        }

        // Copies the preview's current hit rectangle into hitRect in place, so the analyzer
        // callback always compares against the latest layout.
        private fun updateHitRect(lScanBarcodeFragment: ScanBarcodeFragment) {
            val lBindingVar3: ScanBinding = lScanBarcodeFragment.lBindingVar!!
            lBindingVar3.previewView.getHitRect(lScanBarcodeFragment.hitRect)
        }

        // Stops camera use before leaving. Portrait is requested first and then locked (value 14),
        // so the screen is held in the portrait it was just forced into before navigating up.
        private fun closeScanner(lScanBarcodeFragment: ScanBarcodeFragment) {
            lScanBarcodeFragment.cameraController.unbind()
            lScanBarcodeFragment.requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            lScanBarcodeFragment.requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
            NavHostFragment.findNavController(lScanBarcodeFragment).navigateUp()
        }

        // Torch state 1 is on and 0 is off in CameraX. A null state (no camera info yet) leaves
        // both the torch and the button unchanged.
        private fun toggleTorch(lScanBarcodeFragment: ScanBarcodeFragment) {
            val lStateValue = lScanBarcodeFragment.cameraController.torchState.value
            if (lStateValue != null && lStateValue.toInt() == 1) {
                lScanBarcodeFragment.cameraController.enableTorch(false)
                val lButtonVar = lScanBarcodeFragment.lBindingVar!!.torchButton
                // The icon and content description show the new state after the switch, so screen
                // readers announce the action the next tap performs.
                lButtonVar.setImageDrawable(AppCompatResources.getDrawable(lScanBarcodeFragment.requireContext(), R.drawable.ic_baseline_flash_off_24))
                lScanBarcodeFragment.requireContext()
                lButtonVar.setContentDescription("Turn on torch light")
            } else if (lStateValue != null && lStateValue.toInt() == 0) {
                lScanBarcodeFragment.cameraController.enableTorch(true)
                val lButtonVar2 = lScanBarcodeFragment.lBindingVar!!.torchButton
                lButtonVar2.setImageDrawable(AppCompatResources.getDrawable(lScanBarcodeFragment.requireContext(), R.drawable.ic_baseline_flash_on_24))
                lScanBarcodeFragment.requireContext()
                lButtonVar2.setContentDescription("Turn off torch light")
            }
        }
    }

    /**
     * Orientation -1 is unspecified, letting the scanner follow the device while this fragment
     * exists.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        requireActivity().setRequestedOrientation(-1)
    }

    /**
     * Forces portrait (1) and then locks it (14), the same order used in closeScanner and on a
     * valid scan.
     */
    override fun onDestroy() {
        super.onDestroy()
        requireActivity().setRequestedOrientation(1)
        requireActivity().setRequestedOrientation(14)
    }

    /**
     * Looks up each required child by ID and builds the binding from them. The root
     * ConstraintLayout is passed twice: as the root and as the container.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        val lLayout = layoutInflater.inflate(R.layout.fragment_scan_barcode, viewGroup, false)
        // The first child that cannot be found aborts with its resource name
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(lLayout, id)
                ?: throw NullPointerException("Missing required view with ID: " + lLayout.resources.getResourceName(id))
        val lLabelButton: LabelButton = findRequiredView(R.id.labelButton)
        val lButton: Button = findRequiredView(R.id.closeButton)
        val lImageButton: ImageButton = findRequiredView(R.id.torchButton)
        val lGuideTopView: Guideline = findRequiredView(R.id.guideTopView)
        val lGuideEndView: Guideline = findRequiredView(R.id.guideEndView)
        val lGuideBottomView: Guideline = findRequiredView(R.id.guideBottomView)
        val lImageViewVar1: ImageView = findRequiredView(R.id.overlay)
        val lContainer = lLayout as ConstraintLayout
        val lScanView: PreviewView = findRequiredView(R.id.scanView)
        val lLoadingIndicator: CircularProgressIndicator = findRequiredView(R.id.loadingIndicator)
        val lLoadingContainer: View = findRequiredView(R.id.loadingContainer)
        val lTvBarcode: TextView = findRequiredView(R.id.tvBarcode)
        val lTvScannedValue: TextView = findRequiredView(R.id.tvScannedValue)
        val lViewTopValidation: View = findRequiredView(R.id.view_top_validation)
        val lViewBottomValidation: View = findRequiredView(R.id.view_bottom_validation)
        val lResultPanel: ConstraintLayout = findRequiredView(R.id.resultPanel)
        this.lBindingVar = ScanBinding(
            lContainer,
            lLabelButton,
            lButton,
            lImageButton,
            lGuideTopView,
            lGuideEndView,
            lGuideBottomView,
            lImageViewVar1,
            lContainer,
            lScanView,
            lLoadingIndicator,
            lLoadingContainer,
            lTvBarcode,
            lTvScannedValue,
            lViewTopValidation,
            lViewBottomValidation,
            lResultPanel
        )
        // The preview is rendered into a hardware layer (type 2) composited with this SRC_OUT
        // paint at alpha 0.
        val layerPaint = Paint()
        layerPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_OUT))
        layerPaint.setAlpha(0)
        this.lBindingVar!!.previewView.setLayerType(2, layerPaint)
        val lCrossOver = this.lBindingVar!!.root
        return lCrossOver
    }

    /**
     * Click handlers are attached before setupScanner so the buttons work once the camera starts.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        this.lBindingVar!!.torchButton.setOnClickListener(TorchListener(this))
        this.lBindingVar!!.closeButton.setOnClickListener(CloseListener(this))
        val lApply = this.lBindingVar!!.labelButton
        lApply.iconRes = R.drawable.ic_info_circle
        // The label button shows an info icon and title, with R.layout.layout_scanner_info passed
        // as its extra layout. A tap on it runs submitBarcode through InfoListener.
        lApply.bindLabel(R.string.label_scanner_title, null, null, R.layout.layout_scanner_info)
        val lListener = InfoListener(this)
        lApply.setOnClickListener(lListener)
        this.setupScanner()
    }

    /**
     * Can run more than once (from onViewCreated and onDismissed). Each run resets the repeat
     * counter and stored value, hides the result panel and binds a new controller to the view
     * lifecycle. The viewModel's last barcode is not cleared, so a value read before a reset still
     * counts as a repeat afterwards.
     */
    private fun setupScanner() {
        val lVLnViewModel = this.viewModel as VlnViewModel
        lVLnViewModel.errorCount = 0
        lVLnViewModel.scannedValue = ""
        val lResultPanelVar = this.lBindingVar!!.resultPanel
        lResultPanelVar.setVisibility(8)
        val lScanViewVar = this.lBindingVar!!.scanView
        val lCameraBase = LifecycleCameraController(requireContext())
        this.cameraController = lCameraBase
        lCameraBase.bindToLifecycle(this.getViewLifecycleOwner())
        this.cameraController.cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

        // Only Code 39 is requested, so ML Kit reports no other symbology.
        val lFormat = Barcode.FORMAT_CODE_39
        val lOptions = BarcodeScannerOptions.Builder().setBarcodeFormats(lFormat).build()
        val lScanner = BarcodeScanning.getClient(lOptions)
        // Closes the client from any earlier run before replacing it, so repeated setup does not
        // leave old scanners open.
        this.barcodeScanner?.close()
        this.barcodeScanner = lScanner
        // Analysis results are delivered on the main thread and in view-referenced coordinates,
        // which is what makes the bounding boxes comparable with hitRect.
        this.cameraController.setImageAnalysisAnalyzer(
            ContextCompat.getMainExecutor(requireContext()),
            MlKitAnalyzer(
                listOf(lScanner),
                ImageAnalysis.COORDINATE_SYSTEM_VIEW_REFERENCED,
                ContextCompat.getMainExecutor(requireContext())
            ) { result: MlKitAnalyzer.Result ->
                val lList2 = result.getValue(lScanner)
                // An empty or missing result list leaves the overlay as it was.
                if (lList2 != null && lList2.isNotEmpty()) {
                    for (barcode in lList2) {
                        val lBounds = barcode.boundingBox
                        // A box partly outside the preview hides the overlay (4 is INVISIBLE) and
                        // skips this barcode without touching the repeat state.
                        if (lBounds == null || !this@ScanBarcodeFragment.hitRect.contains(lBounds)) {
                            this@ScanBarcodeFragment.lBindingVar!!.overlay.setVisibility(4)
                            continue
                        }
                        this@ScanBarcodeFragment.lBindingVar!!.overlay.setVisibility(0)
                        val lViewModel = viewModel as VlnViewModel
                        // A value is only validated once the same raw value was read twice in a row
                        val lFlags = lViewModel.barcode?.rawValue == barcode.rawValue
                        var lResultValue: VlnViewModel.ValidationResult? = null
                        if (lFlags) {
                            lViewModel.errorCount = lViewModel.errorCount + 1
                            // Once the count reaches 2 it keeps rising, so every later matching
                            // frame validates again until the camera is unbound.
                            if (lViewModel.errorCount >= 2) {
                                val eStringRawValue = barcode.rawValue
                                lResultValue = lViewModel.validateInput(
                                    eStringRawValue,
                                    Reporter.Listener.BARCODE
                                )
                                // A 14-character value is validated again with dashes inserted
                                if (lResultValue == VlnViewModel.ValidationResult.Ignored && eStringRawValue != null && eStringRawValue.length == 14) {
                                    val builder = StringBuilder(eStringRawValue)
                                    // Positions are applied in iteration order to the growing
                                    // string. With positions 4 then 9, the dash at 4 shifts the
                                    // text, and 9 then counts in the 15-character result, giving
                                    // 16 characters.
                                    val iterator = lViewModel.dashPositions.iterator()
                                    while (true) {
                                        if (!iterator.hasNext()) {
                                            break
                                        }
                                        builder.insert(iterator.next().toInt(), '-')
                                    }
                                    val lStringBuilder = builder.toString()
                                    lResultValue = lViewModel.validateInput(
                                        lStringBuilder,
                                        Reporter.Listener.BARCODE
                                    )
                                }
                            }
                        } else {
                            lViewModel.errorCount = 0
                            lViewModel.barcode = barcode
                        }
                        // Results other than Valid and Unmatched, and frames before the repeat
                        // threshold, change nothing, so scanning simply continues.
                        if (lResultValue != null) {
                            if (lResultValue is VlnViewModel.ValidationResult.Valid) {
                                // Unbinding first stops further analyzer frames, so the success
                                // handling below runs once per accepted value.
                                this@ScanBarcodeFragment.cameraController.unbind()
                                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                                val scannedValue = viewModel as VlnViewModel
                                // The formatted value stored here is what submitBarcode later
                                // passes to the duplicate check.
                                scannedValue.scannedValue = lResultValue.formatted
                                Reporter.report(
                                    Reporter.Listener.BARCODE,
                                    Reporter.Status.PASSED,
                                    Reporter.Kind.PASSED,
                                    Reporter.Outcome.PASSED
                                )
                                vibrateOnSuccess()
                                val resultPanel = this@ScanBarcodeFragment.lBindingVar!!.resultPanel
                                resultPanel.setVisibility(0)
                                val resultText = this@ScanBarcodeFragment.lBindingVar!!.resultText
                                // Event type 8 is a focus event, so accessibility services move to
                                // the result text once the panel appears.
                                resultText.sendAccessibilityEvent(8)
                            } else if (lResultValue is VlnViewModel.ValidationResult.Unmatched) {
                                // The scanner is closed and navigation goes up before the dialog
                                // is shown, so the dialog is built on the activity, not on this
                                // fragment's view.
                                closeScanner(this@ScanBarcodeFragment)
                                val requireActivity2 =
                                    this@ScanBarcodeFragment.requireActivity() as IdentityActivity
                                val title = requireActivity2.getString(R.string.err_mismatch_title)
                                val message = requireActivity2.getString(R.string.err_mismatch_description)
                                MaterialAlertDialogBuilder(requireActivity2)
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setNeutralButton("OK", null as DialogInterface.OnClickListener?)
                                    .create().show()
                            }
                        }
                    }
                }
            }
        )
        val lHandler = this.cameraController
        lScanViewVar.controller = lHandler
        val lOwner = this.getViewLifecycleOwner()

        // The check waits for STREAMING because cameraInfo may be null before the camera is open.
        // Without a flash unit the torch button is hidden (4 is INVISIBLE).
        val lLambda3 = Observer { state2: PreviewView.StreamState? ->
            if (state2 == PreviewView.StreamState.STREAMING) {
                val lController3 = this.cameraController
                val lDirection = lController3.cameraInfo
                if (lDirection != null && !lDirection.hasFlashUnit()) {
                    this.lBindingVar!!.torchButton.setVisibility(4)
                }
            }
        }
        lScanViewVar.previewStreamState.observe(lOwner, lLambda3)
    }

    /**
     * Called by the base class when the duplicate check finds nothing, giving the same haptic cue
     * as a valid scan.
     */
    override fun onDuplicateNotFound() {
        this.vibrateOnSuccess()
    }

    /**
     * The ML Kit client is released with the view, and setupScanner creates a new one when the
     * view is rebuilt.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        this.barcodeScanner?.close()
        this.barcodeScanner = null
    }

    /**
     * Called by the base class on dismissal, and restarts scanning from a clean counter with a new
     * controller and client.
     */
    override fun onDismissed() {
        this.setupScanner()
    }

    /**
     * Uses the VibratorManager service and the predefined effect 2 (a tick) on the default
     * vibrator.
     */
    private fun vibrateOnSuccess() {
        val lBindingVar5 = this.requireContext().getSystemService("vibrator_manager") as VibratorManager
        val lComponent1 = lBindingVar5.getDefaultVibrator()
        lComponent1.vibrate(VibrationEffect.createPredefined(2))
    }

    override fun onStart() {
        super.onStart()
        // If the host is not an IdentityActivity, the failed cast is caught and printed, and the
        // listener is still added below.
        try {
            val lBindingVarT = requireActivity()
            (lBindingVarT as IdentityActivity).setProgressVisible(false)
        } catch (lException: Exception) {
            lException.printStackTrace()
        }
        val lSizeChange = this.lBindingVar!!.previewView
        val lVariablesVar = this.layoutListener
        lSizeChange.addOnLayoutChangeListener(lVariablesVar)
    }

    override fun onStop() {
        super.onStop()
        // Null-safe, unlike onStart, and it removes the same listener instance added there, so
        // restarts never stack duplicate listeners.
        this.lBindingVar?.previewView?.removeOnLayoutChangeListener(this.layoutListener)
    }

    /**
     * Shows the loading overlay for the base class while its work runs, and hideLoading reverses
     * it.
     */
    override fun showLoading() {
        val lLoadingContainer = this.lBindingVar!!.loadingContainer
        lLoadingContainer.setVisibility(0)
        val lLoadingIndicator = this.lBindingVar!!.loadingIndicator
        lLoadingIndicator.show()
    }

    override fun hideLoading() {
        val lLoadingContainer = this.lBindingVar!!.loadingContainer
        // INVISIBLE (4), not GONE, so the container keeps its space in the layout.
        lLoadingContainer.setVisibility(4)
        val lLoadingIndicator = this.lBindingVar!!.loadingIndicator
        lLoadingIndicator.hide()
    }

    /**
     * Any layout pass of the preview, whatever the bounds, triggers a fresh hit-rectangle copy.
     * The eight position arguments are ignored.
     */
    class LayoutListener internal constructor(
         private val scanBarcodeFragment: ScanBarcodeFragment
    ): OnLayoutChangeListener {
        override fun onLayoutChange(
             view: View,
             i: Int,
             i2: Int,
             i3: Int,
             i4: Int,
             i5: Int,
             i6: Int,
             i7: Int,
             i8: Int
        ) {
            ScanBarcodeFragment.updateHitRect(this.scanBarcodeFragment)
        }
    }

    /**
     * Forwards taps on the torch button to toggleTorch.
     */
    class TorchListener internal constructor(
         private val scanBarcodeFragment: ScanBarcodeFragment
    ): OnClickListener {
        override fun onClick(it: View?) {
            ScanBarcodeFragment.toggleTorch(this.scanBarcodeFragment)
        }
    }

    /**
     * Forwards taps on the close button to closeScanner, which unbinds the camera, locks portrait
     * and navigates up.
     */
    class CloseListener internal constructor(
         private val scanBarcodeFragment: ScanBarcodeFragment
    ): OnClickListener {
        override fun onClick(it: View?) {
            ScanBarcodeFragment.closeScanner(this.scanBarcodeFragment)
        }
    }

    /**
     * Attached to the label button, and a tap runs the duplicate check on the stored scanned value
     * through submitBarcode.
     */
    class InfoListener internal constructor(
         private val scanBarcodeFragment: ScanBarcodeFragment
    ): OnClickListener {
        override fun onClick(it: View?) {
            ScanBarcodeFragment.submitBarcode(this.scanBarcodeFragment)
        }
    }
}
