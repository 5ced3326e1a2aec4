/*
 * Parses yyyy-MM-dd strings and compares them with ServerClock.now(). Any failure is reported to
 * ApplicationHolder.errorReporter, and the method returns null or false instead of throwing.
 */
package app.ui

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * One shared English-locale formatter, so parsed dates are midnight in the default time zone.
     */
    private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    /**
     * Any exception, including one caused by malformed text, is reported and turned into null.
     */
    fun parseDate(text: String?): Date? =
        try {
            DATE_FORMAT.parse(text)
        } catch (e: Exception) {
            ApplicationHolder.errorReporter?.report(e)
            null
        }

    /** Epoch milliseconds as a Date. */
    fun toDate(epochMillis: Long): Date = Date(epochMillis)

    /**
     * Adding zero days leaves the server time unchanged, so today's date is never in the future,
     * because midnight is before now.
     */
    fun isFutureDate(dateStr: String?): Boolean = isDateInFuture(dateStr, 0)

    private fun isDateInFuture(dateStr: String?, unused: Int): Boolean {
        if (dateStr != null) {
            try {
                val parsed = parseDate(dateStr)
                val cal = Calendar.getInstance()
                cal.setTime(ServerClock.now())
                cal.add(Calendar.DAY_OF_MONTH, 0)
                // An exception in the comparison is reported and the method returns false.
                return cal.getTime().before(parsed)
            } catch (e: Exception) {
                ApplicationHolder.errorReporter?.report(e)
            }
        }
        return false
    }

    /**
     * Today's date counts as past, because its midnight is before the current server time.
     */
    fun isPastDate(dateStr: String?): Boolean = isDateInPast(dateStr, 0)

    private fun isDateInPast(dateStr: String?, unused: Int): Boolean {
        if (dateStr != null) {
            try {
                val parsed = parseDate(dateStr)
                val cal = Calendar.getInstance()
                cal.setTime(ServerClock.now())
                cal.add(Calendar.DAY_OF_MONTH, 0)
                return cal.getTime().after(parsed)
            } catch (e: Exception) {
                ApplicationHolder.errorReporter?.report(e)
            }
        }
        return false
    }

    /**
     * Null or empty input gives false without parsing.
     */
    fun isNotOlderThanDays(dateStr: String?, maxDays: Int): Boolean {
        if (dateStr != null) {
            if (dateStr.length != 0) {
                try {
                    val parsed = parseDate(dateStr)
                    val cal = Calendar.getInstance()
                    cal.setTime(ServerClock.now())
                    cal.add(Calendar.DAY_OF_MONTH, maxDays)
                    // True when the parsed date is on or after now plus maxDays. For example, with
                    // maxDays -30 a date 10 days ago passes and one 40 days ago fails.
                    return !cal.getTime().after(parsed)
                } catch (e: Exception) {
                    ApplicationHolder.errorReporter?.report(e)
                    return false
                }
            }
        }
        return false
    }
}
