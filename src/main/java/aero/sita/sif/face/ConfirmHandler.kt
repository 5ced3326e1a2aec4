/*
 * Resets the attempt count, records one retry and sets RESULT_CANCELED, then finishes the activity
 * on its UI thread once its profile data is cleared.
 */
package aero.sita.sif.face

import android.app.Activity
import kotlinx.coroutines.runBlocking
import app.ui.ScanState

class ConfirmHandler(private val activity: ConfirmFaceActivity) {
    fun onConfirmed() {
        ScanState.attemptCount = 0
        ScanState.incrementRetries()

        // Set result code and finish activity
        activity.setResult(Activity.RESULT_CANCELED)
        runBlocking {
            activity.clearProfileDataThen {
                activity.runOnUiThread {
                    activity.finish()
                }
            }
        }
    }

}
