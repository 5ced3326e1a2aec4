package app.ui

import aero.sita.sif.profile.ProfileDatabase

object DatabaseHolder {

    var state: SecureDatabaseLoader = SecureDatabaseLoader()

    val isOpen: Boolean
        get() {
            // Reads state once so both checks use the same loader.
            val snapshot = state
            return snapshot.database?.isOpen == true
        }

    /** The open database; ProfileLauncher.createSetupFlow sets it. */
    lateinit var database: ProfileDatabase
}
