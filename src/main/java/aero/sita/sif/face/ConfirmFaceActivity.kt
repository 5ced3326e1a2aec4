/*
 * Shows the most recently captured face frame for confirmation and reports the outcome to the
 * caller. The Compose body reads the shared ScanState frame through getCapturedFace, decodes its
 * tag into a bitmap and draws it; nothing is drawn if the frame, its tag or the bitmap is null.
 * Confirm returns RESULT_OK and finishes, the close button opens the exit-enrolment dialog, and
 * back is ignored. A retakes setting is read once at construction.
 */
package aero.sita.sif.face

import aero.sita.sif.base.BaseProfileActivity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import app.ui.ActionButton
import app.ui.AppSettings
import app.ui.AppTheme
import androidx.compose.runtime.currentComposer
import app.ui.CloseButton
import app.ui.ConfigKey
import app.ui.ConfirmActivityBase
import app.ui.EncryptedPreferencesProvider
import app.ui.ExtrasStore
import app.ui.ImageUtils
import app.ui.MediaEntry
import app.ui.OverridePrefs
import app.ui.PrefKey
import app.ui.ScanState

open class ConfirmFaceActivity : BaseProfileActivity(), ConfirmActivityBase {
    // A locally stored override takes precedence over the configured value
    private val sessionMode: Int = if (EncryptedPreferencesProvider.preferences.getBoolean(
            OverridePrefs.overrideKey(PrefKey.FACE_CAPTURE_RETAKES_ALLOWED.key), false
        )
    )
        /**
         * The app setting applies only when the local override flag is true; otherwise, including
         * when the flag is absent (default false), the extras value is used, and it must be stored
         * as an Int or the cast throws while the activity is constructed.
         */
        AppSettings.faceCaptureRetakesAllowed
    else
        ExtrasStore.getValue(ConfigKey.FACE_CAPTURE_RETAKES_ALLOWED) as Int

    /**
     * Swallowing back leaves Confirm and the close button's dialog as the screen's exits.
     */
    override fun onBackPressed() {
        // Do nothing
    }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                Scaffold(topBar = {
                    TopAppBar(
                        title = {},
                        modifier = Modifier.padding(12.dp),
                        actions = {
                            CloseButton.showCloseButton({ showExitEnrolmentDialog() }, currentComposer, 0)
                        },
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = MaterialTheme.colorScheme.background,
                            navigationIconContentColor = Color.Black,
                            titleContentColor = Color.Black
                        )
                    )
                }, bottomBar = {
                    ActionButton(primaryText = "Confirm", primaryAction = {
                        setResult(RESULT_OK)
                        finish()
                    })
                }) { paddingValues ->
                    Column(modifier = Modifier.padding(paddingValues)) {
                        // Read during composition, so a frame captured after this point appears
                        // only if the column recomposes.
                        getCapturedFace()?.let { imageBytes ->
                            imageBytes.tag?.let {
                                val bitmap = ImageUtils.decodeBitmap(it)
                                bitmap?.let { bmp ->
                                    Image(bitmap = bmp.asImageBitmap(), contentDescription = "")
                                    val description = imageBytes.details
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    companion object {
        @JvmStatic
        fun getCapturedFace(): MediaEntry? {
            // Returns the frame currently held in the shared ScanState, so the screen shows
            // whatever the capture flow stored last.
            return ScanState.frameCallback
        }
    }
}
