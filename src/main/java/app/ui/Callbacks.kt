package app.ui

/**
 * What a face capture hands its result to: set by FaceCaptureLauncher before FaceCaptureActivity
 * starts, read by ResultFragment and FaceAnalyzer.
 */
object Callbacks {
    lateinit var callback: (MediaEntry) -> Unit
    lateinit var store: ApiRequestHandler
    lateinit var config: ConfirmDialogPresenter
    var enableLogs: Boolean = false

    val isEnableLogs: Boolean
        get() = enableLogs
}
