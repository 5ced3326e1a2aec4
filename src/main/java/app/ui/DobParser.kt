/*
 * Turns a date-of-birth string into a description. It tries several date patterns in order,
 * measures the age up to ServerClock.now() with AgeCalculator, and maps the whole years through
 * RuleList.findRule.
 */
package app.ui

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DobParser {

    /**
     * The first pattern that parses wins, and parsing is strict, so a day such as the 30th of
     * February is rejected rather than rolled over.
     */
    private val FORMATS: List<Pair<String, Locale>> = listOf(
        Pair("yyyy-MM-dd", Locale.ENGLISH),
        Pair("dd/MM/yyyy", Locale.ENGLISH),
        Pair("dd MMM yyyy", Locale.ENGLISH),
        Pair("dd MMM yyyy", Locale.UK)
    )

    fun describeAgeFromDob(dob: String?): String? {
        val date = parseWithKnownFormats(dob)
        if (date == null) return null
        val calculatePeriod = AgeCalculator.calculatePeriod(date, ServerClock.now())
        return if (calculatePeriod != null) {
            val years = calculatePeriod.years
            // A negative year count, meaning a birth date after the server time, gives null
            // instead of a rule lookup.
            if (years < 0) null else RuleList.findRule(years)
        } else null
    }

    private fun parseWithKnownFormats(str: String?): Date? {
        if (str != null) {
            if (!str.isBlank()) {
                for (fmtEntry in FORMATS) {
                    val pattern = fmtEntry.first
                    val locale = fmtEntry.second
                    try {
                        val fmt: DateFormat = SimpleDateFormat(pattern, locale)
                        fmt.setLenient(false)
                        // parse throws when the text doesn't fit, so the catch moves on to the
                        // next pattern. Null or blank input never reaches this loop.
                        return fmt.parse(str)
                    } catch (e: Exception) {
                        // intentionally swallowed — try next format
                    }
                }
                return null
            }
        }
        return null
    }
}
