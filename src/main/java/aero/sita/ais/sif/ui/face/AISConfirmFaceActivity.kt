package aero.sita.ais.sif.ui.face

import aero.sita.sif.face.ConfirmFaceActivity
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
        (ExtrasStore[ConfigKey.MAX_FACE_ATTEMPTS] - ScanState.retries)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ConfirmFaceContent(activity = this) }
    }

    companion object
}
