/*
 * Room database base class that exposes five DAO accessors, one per record or detail store, for
 * Room to implement.
 */
package aero.sita.sif.profile

import app.ui.CaptureRecordDao
import app.ui.FrameRecordDao
import app.ui.ProfileDao
import app.ui.ProfileDetailSource
import app.ui.ProfileStore
import androidx.room.RoomDatabase

abstract class ProfileDatabase : RoomDatabase(){
    abstract val profileDao: ProfileDao
    abstract val visitDao: ProfileStore
    abstract val sessionDao: ProfileDetailSource
    abstract val cacheDao: CaptureRecordDao
    abstract val documentDao: FrameRecordDao
}
