package aero.sita.ais.sif.ui.face

import aero.sita.sif.face.ConfirmFaceActivity
import aero.sita.sif.face.ConfirmHandler
import android.os.Bundle
import androidx.activity.compose.setContent
import app.ui.ConfigKey
import app.ui.ExtrasStore
import app.ui.ScanState

class AISConfirmFaceActivity : ConfirmFaceActivity() {

    /**
     * Read once when the activity is built. For example, 3 allowed attempts and 1 retry give 2.
     */
    internal val stepIndex: Int =
        (ExtrasStore.getValue(ConfigKey.MAX_FACE_ATTEMPTS) as Int - ScanState.retries)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ConfirmFaceContent(activity = this) }
    }

    /** Confirms the photo: RESULT_OK lets the workflow go on to the submission. */
    fun confirmPhoto() {
        setResult(RESULT_OK)
        finish()
    }

    /** Retakes the photo: ConfirmHandler answers RESULT_CANCELED, which the workflow takes as a retake. */
    fun retakePhoto() = ConfirmHandler(this).onConfirmed()

    companion object
}
