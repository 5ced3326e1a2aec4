package app.ui

/** The chip-reading intro's start request (its primary button). */
interface ReadIntroListener {
    fun onStartRequested()
}
