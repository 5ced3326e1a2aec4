package app.ui

object CameraStatus {

    var state: SecureDatabaseLoader = SecureDatabaseLoader()

    val isOpen: Boolean
        get() {
            // Reads state once so both checks use the same loader.
            val snapshot = state
            return with(snapshot.database ?: return false) {
                (primary?.isClosed?.not() ?: fallback?.isOpen) == true
            }
        }
}
