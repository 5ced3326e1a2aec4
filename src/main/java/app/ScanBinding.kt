package app

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding
import app.ui.LabelButton
import com.google.android.material.progressindicator.CircularProgressIndicator

/**
 * The views of fragment_scan_barcode; the root is also the container of the scanner views.
 */
class ScanBinding(
    private val rootView: ConstraintLayout,
    val labelButton: LabelButton,
    val closeButton: Button,
    val torchButton: ImageButton,
    val guideTopView: Guideline,
    val guideEndView: Guideline,
    val guideBottomView: Guideline,
    val overlay: ImageView,
    val container: ConstraintLayout,
    val scanView: PreviewView,
    val loadingIndicator: CircularProgressIndicator,
    val loadingContainer: View,
    val tvBarcode: TextView,
    val tvScannedValue: TextView,
    val viewTopValidation: View,
    val viewBottomValidation: View,
    val resultPanel: ConstraintLayout,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    /** The camera preview, whose hit rect bounds where barcodes are accepted. */
    val previewView: PreviewView get() = scanView

    /** The scanned VLN shown in the result panel. */
    val resultText: TextView get() = tvScannedValue
}
