package app.ui

/** The scan intro's answer to a granted camera permission. */
interface IntroContract {
    fun onGranted()
}
