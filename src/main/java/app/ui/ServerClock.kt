package app.ui

import java.util.Date

/** The server's time, kept as an offset from the device clock. */
object ServerClock {
    private var offsetMillis: Long? = null
    private var synced = false

    /** Set from the Date header of GET /server-time; null leaves the clock unsynced. */
    fun setServerTime(date: Date?) {
        if (date != null) {
            offsetMillis = date.time - System.currentTimeMillis()
            synced = true
        }
    }

    fun setDate(date: Date) {
        offsetMillis = date.time - System.currentTimeMillis()
    }

    fun hasDate(): Boolean = offsetMillis != null

    fun isSynced(): Boolean = synced

    /** Device time until a date is set. */
    fun now(): Date = Date(System.currentTimeMillis() + (offsetMillis ?: 0L))
}
