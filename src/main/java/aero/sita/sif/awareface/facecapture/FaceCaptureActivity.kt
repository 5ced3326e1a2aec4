package aero.sita.sif.awareface.facecapture

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import app.ui.ConfigKey
import app.ui.ExtrasStore
import app.ui.FaceCaptureText
import app.ui.FaceResultAnalytics
import app.ui.LocaleSettings
import app.ui.PlaybackMode
import app.ui.ScanState

/**
 * Main activity for face capture functionality.
 */
internal class FaceCaptureActivity : AppCompatActivity(), ScanState.ActiveListener {

    /** Start time of the capture session. */
    var startTime: Long = 0

    /** Flag to track if a result has been posted. */
    var resultPosted: Boolean = false

    /** ViewModel for playback mode. */
    val viewModel: PlaybackMode by viewModels()

    /** Flag to track if the front camera is in use. */
    var isFrontCamera: Boolean = true

    /**
     * Returns the identifier configured for the current camera facing.
     * It fetches the ID from ConfigKey.FRONT_CAMERA or ConfigKey.BACK_CAMERA in ExtrasStore
     * and maps "Delta6" to "Foxtrot4".
     */
    fun getCameraId(): String {
        // The key follows the current facing, so the value changes after toggleCamera flips
        // isFrontCamera.
        val key = if (isFrontCamera) ConfigKey.FRONT_CAMERA else ConfigKey.BACK_CAMERA
        // The stored value must be a non-null String; a null or any other type makes this cast
        // throw.
        val raw = ExtrasStore.getValue(key) as String
        // Only "Delta6" is remapped. Every other value is returned unchanged.
        return if (raw == "Delta6") "Foxtrot4" else raw
    }

    /**
     * Called when the activity is created.
     * Sets up the user interface and configures listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)

        findViewById<TextView>(R.id.textView7)?.text =
            LocaleSettings.localize(FaceCaptureText.AWARE_LIVE_FACE_CAPTURE_LOADING)

        findViewById<ImageButton>(R.id.button1)?.setOnClickListener {
            closeActivity(this)
        }
        findViewById<ImageButton>(R.id.imageButton)?.setOnClickListener {
            toggleCamera(this)
        }

        // Registers this activity for onActiveChanged and passes the starting facing, which is
        // front, to ScanState.
        ScanState.registerListener(this)
        ScanState.isFrontCamera = isFrontCamera
        ScanState.clearPause()
        // The activity starts with the fragment container hidden and the close button and both
        // control rows shown.
        setControlsVisible(visible = false)
    }

    /**
     * Called when the activity is destroyed.
     * Stops receiving onActiveChanged callbacks from ScanState.
     */
    override fun onDestroy() {
        ScanState.unregisterListener(this)
        super.onDestroy()
    }

    /**
     * Sets the visibility of the main controls and the fragment container.
     */
    fun setControlsVisible(visible: Boolean) {
        val container = if (visible) View.VISIBLE else View.GONE
        // The container and the controls are always opposite: showing the container hides the
        // close button and both rows.
        val btnVisibility = if (visible) View.GONE else View.VISIBLE
        findViewById<FrameLayout>(R.id.fragmentContainerView)?.visibility = container
        findViewById<ImageButton>(R.id.button1)?.visibility = btnVisibility
        findViewById<LinearLayout>(R.id.r102)?.visibility = btnVisibility
        findViewById<LinearLayout>(R.id.r10)?.visibility = btnVisibility
    }

    /**
     * Handles the back press event.
     * Finishes the activity unless the scan state is paused.
     */
    override fun onBackPressed() {
        // While the scan is paused the back press is ignored and the activity stays open.
        if (!ScanState.isPaused) {
            finish()
        }
    }

    /**
     * Called when the activity is finished.
     * Sends the analytics result if no result has been posted yet.
     */
    override fun finish() {
        super.finish()
        // handleResult sets resultPosted before it calls finish, so reportWorkflow only reports
        // sessions that end without a face result.
        if (!resultPosted) {
            FaceResultAnalytics.reportWorkflow(FaceResultAnalytics, startTime, getCameraId())
        }
    }

    /**
     * Updates the enabled and alpha state of the UI buttons based on scanner activity.
     */
    override fun onActiveChanged(active: Boolean) {
        // The listener may be called off the main thread, so views are only touched inside
        // runOnUiThread.
        runOnUiThread {
            findViewById<ImageButton>(R.id.button1)?.apply {
                isEnabled = active
                // Disabled buttons are drawn at half opacity.
                alpha = if (active) 1.0f else 0.5f
            }
            findViewById<ImageButton>(R.id.imageButton)?.apply {
                isEnabled = active
                alpha = if (active) 1.0f else 0.5f
            }
        }
    }

    companion object {

        /**
         * Helper function to finish the activity.
         */
        @JvmStatic
        fun closeActivity(activity: FaceCaptureActivity) {
            activity.finish()
        }

        /**
         * Helper function to toggle the camera and reset the UI/session.
         */
        @JvmStatic
        fun toggleCamera(activity: FaceCaptureActivity) {
            // Toggling is ignored while paused. The facing is flipped and pushed to ScanState
            // before navigating, so the capture reads the new value through getCameraId.
            if (!ScanState.isPaused) {
                activity.isFrontCamera = !activity.isFrontCamera
                ScanState.isFrontCamera = activity.isFrontCamera
                ScanState.updatePause(true)
                activity.setControlsVisible(true)

                Navigation.findNavController(activity, R.id.navHostFragment).navigate(
                    R.id.cameraFragment,
                    null,
                    null
                )
            }
        }
    }
}
