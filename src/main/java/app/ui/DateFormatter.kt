/*
 * Converts yyyy-MM-dd strings to dd/MM/yyyy for display. Input that cannot be parsed becomes an
 * empty string, and the exception goes to the error reporter if one is set.
 */
package app.ui

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {

    private val isoDateFormat = SimpleDateFormat(
        "yyyy-MM-dd",
        Locale.ENGLISH
    )

    private val displayDateFormat = SimpleDateFormat(
        "dd/MM/yyyy",
        Locale.ENGLISH
    )

    private val storageDateFormat = SimpleDateFormat(
        "yyyy-MM-dd",
        Locale.ENGLISH
    )

    private fun parseIsoDate(value: String): Date? {
        return try {
            isoDateFormat.parse(value)
        } catch (throwable: Exception) {
            ErrorReporting.reporter?.report(throwable)
            null
        }
    }

    /**
     * Both formats use Locale.ENGLISH, so the digits in the output do not depend on the device
     * locale.
     */
    @JvmStatic
    fun toDisplayDate(value: String): String {
        return parseIsoDate(value)?.let {
            displayDateFormat.format(it)
        } ?: ""
    }
}
