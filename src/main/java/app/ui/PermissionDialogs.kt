package app.ui

/**
 * The dialogs shown after a permission was denied: a rationale whose Continue asks again, or a
 * pointer to the app's settings when the system will not ask again.
 */
interface PermissionDialogs {
    fun showRationale(onContinue: () -> Unit)
    fun showSettings(onSettings: () -> Unit)
}
