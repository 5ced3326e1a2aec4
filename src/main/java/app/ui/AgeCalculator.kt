/*
 * Computes ages and year, month and day differences between two dates using Calendar field
 * arithmetic, with the current time taken from ServerClock.now(). getAgeFromDob parses a
 * yyyy-MM-dd string through DateUtils.parseDate and keeps only the years part of the
 * calculatePeriod result.
 */
package app.ui

import java.util.Calendar
import java.util.Date

object AgeCalculator {

    @JvmStatic
    fun getAgeFromDob(dob: String?): Int? {
        // Null or unparseable input gives null rather than an age, and DateUtils reports the parse
        // failure.
        if (dob == null) return null
        val date = DateUtils.parseDate(dob) ?: return null
        val age = calculatePeriod(date, ServerClock.now())
        return age?.years
    }

    /**
     * Returns null only when to is null, and both calendars use the default time zone. Worked
     * example: from 2000-03-15 to 2024-01-10 gives years 24 and months -2, so years becomes 23 and
     * months 12-3+1=10, then 9 because day 10 comes before day 15. The days borrow from December:
     * 31-15+10=26.
     */
    fun calculatePeriod(from: Date, to: Date?): Age? {
        var age: Age? = null
        if (to != null) {
            val fromCal = Calendar.getInstance()
            fromCal.setTimeInMillis(from.getTime())
            val toCal = Calendar.getInstance()
            toCal.setTimeInMillis(to.getTime())
            var years = toCal.get(Calendar.YEAR) - fromCal.get(Calendar.YEAR)
            var months = (toCal.get(Calendar.MONTH) + 1) - (fromCal.get(Calendar.MONTH) + 1)
            var days = 0
            // A negative month difference means this year's anniversary hasn't arrived yet, so a
            // year is borrowed and the months wrap around twelve.
            if (months < 0) {
                years--
                months = 12 - (fromCal.get(Calendar.MONTH) + 1) + (toCal.get(Calendar.MONTH) + 1)
                if (toCal.get(Calendar.DAY_OF_MONTH) < fromCal.get(Calendar.DAY_OF_MONTH)) months--
            } else if (months == 0 && toCal.get(Calendar.DAY_OF_MONTH) < fromCal.get(Calendar.DAY_OF_MONTH)) {
                // Same month but an earlier day means the last anniversary was almost a year ago,
                // so the result is one year fewer plus 11 months.
                years--
                months = 11
            } else if (months > 0 && toCal.get(Calendar.DAY_OF_MONTH) < fromCal.get(Calendar.DAY_OF_MONTH)) {
                months--
            }
            days = if (toCal.get(Calendar.DAY_OF_MONTH) > fromCal.get(Calendar.DAY_OF_MONTH)) {
                toCal.get(Calendar.DAY_OF_MONTH) - fromCal.get(Calendar.DAY_OF_MONTH)
            } else {
                if (toCal.get(Calendar.DAY_OF_MONTH) < fromCal.get(Calendar.DAY_OF_MONTH)) {
                    // Holds the to-date's day of month, read before toCal is moved back one month
                    // to find that earlier month's length.
                    val maxDayOfMonth = toCal.get(Calendar.DAY_OF_MONTH)
                    toCal.add(Calendar.MONTH, -1)
                    toCal.getActualMaximum(Calendar.DAY_OF_MONTH) - fromCal.get(Calendar.DAY_OF_MONTH) + maxDayOfMonth
                } else {
                    if (months == 12) {
                        years++
                        months = 0
                    }
                    days
                }
            }
            age = Age(days, months, years)
        }
        return age
    }
}
