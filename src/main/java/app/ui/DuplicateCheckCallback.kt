package app.ui

/**
 * Told when a duplicate check starts and ends. Screens show their busy state by overriding
 * showProgress/hideProgress, or showLoading/hideLoading, which these reach by default.
 */
interface DuplicateCheckCallback {
    fun onCheckStarted() = showProgress()
    fun onCheckFinished() = hideProgress()
    fun showProgress() = showLoading()
    fun hideProgress() = hideLoading()
    fun showLoading() {}
    fun hideLoading() {}
}
