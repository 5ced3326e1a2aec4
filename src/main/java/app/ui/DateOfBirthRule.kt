/*
 * Rule that accepts an item when its subtitle date is no earlier than now plus the DOB_LIMIT days
 * that DateChecks gives for the country in description, using OTHERS when that is null.
 */
package app.ui

class DateOfBirthRule : Rule() {

    private var cachedAge: Int? = null

    override fun matches(dateRange: ContentItem): Boolean {
        val dob = dateRange.subtitle
        val countryCode = dateRange.description
        return DateUtils.isNotOlderThanDays(
            dob,
            DateChecks.lookupLimit(countryCode ?: "OTHERS", ConfigKey.DOB_LIMIT)
        )
    }
}
