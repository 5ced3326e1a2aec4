package app.ui

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A planned outage from Remote Config SYSTEM_OUTAGE; times are yyyy-MM-dd'T'HH:mm:ssXXX. */
data class SystemOutage(
    @SerializedName("title") val titleText: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("startTime") val startTime: String? = null,
    @SerializedName("endTime") val endTime: String? = null,
    @SerializedName("leadDays") val leadDays: Int? = null
) {
    fun title(): String? = titleText

    /** False from startTime until endTime (server time); true without both times. */
    fun isAvailable(): Boolean {
        val start = startTime?.let { parse(it) } ?: return true
        val end = endTime?.let { parse(it) } ?: return true
        val now = ServerClock.now()
        return now.before(start) || !now.before(end)
    }

    companion object {
        private fun parse(time: String): Date? = try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH).parse(time)
        } catch (e: Exception) {
            ApplicationHolder.errorReporter?.report(e)
            null
        }

        /** "dd/MM/yyyy hh:mma", or "" for a missing or unreadable time. */
        fun formatTime(time: String?): String =
            time?.let { parse(it) }
                ?.let { SimpleDateFormat("dd/MM/yyyy hh:mma", Locale.ENGLISH).format(it) } ?: ""
    }
}
