package app.ui

import aero.sita.sif.awareface.facecapture.FaceCaptureActivity
import android.content.Intent

class FaceCaptureLauncher(var options: CaptureOptions, var provider: DefaultViewModel, var engine: ApiRequestHandler, var settings: ConfirmDialogPresenter, var enableLogs: Boolean) : BaseViewModel(options, provider, engine) {

    /**
     * With a sample profile set (test options), no camera runs and a fixed live result is returned at once.
     */
    override fun setFaceListener(onResult: (MediaEntry) -> Unit) {
        if (AppHolder.profile.label != null) {
            // Skip the camera and report a fixed live result
            onResult(MediaEntry(0L, true, true, "10.0", 0.0, "LIVE", "face", "", ServerClock.now().time, "", null, "", null, 0L))
        } else {
            // The callback, store, config and log flag are all set before the activity starts.
            Callbacks.callback = onResult
            Callbacks.store = engine
            Callbacks.config = settings
            Callbacks.enableLogs = enableLogs
            val appContext = AppHolder.applicationContext
            SessionConfig.load(options.name)
            val launchIntent = Intent(appContext, FaceCaptureActivity::class.java)
            // Android requires this flag to start an activity from an application context rather
            // than from an Activity.
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Throws if the application context is null.
            appContext!!.startActivity(launchIntent)
        }
    }

    override fun setStateListener(first: MessageBase, second: MessageBase, onResult: (RatingEntry) -> Unit) {
        engine.fetchPair(first, second, onResult)
    }
}
