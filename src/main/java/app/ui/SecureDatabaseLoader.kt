/*
 * Keeps the profile database once it has been built. createDatabase returns an unbuilt Room
 * builder for profile.db.
 */
package app.ui

import aero.sita.sif.profile.ProfileDatabase
import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/** Holds the database once built; createDatabase starts its builder. */
class SecureDatabaseLoader {
    /**
     * This stays null until a caller builds the database and stores it here.
     */
    var database: ProfileDatabase? = null

    companion object {
        /**
         * applicationContext keeps the builder from holding on to an activity.
         */
        fun createDatabase(context: Context): RoomDatabase.Builder<ProfileDatabase> =
            Room.databaseBuilder(context.applicationContext, ProfileDatabase::class.java, "profile.db")
    }
}
