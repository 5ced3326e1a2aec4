/*
 * Rule that accepts an item when its issue date in group is in the past, is after the date in
 * body, and lies within the month limit for its country. A true expanded flag accepts the item
 * regardless.
 */
package app.ui

class RuleSetValidator(
    documentType: DocumentType,
    private val rules: List<IssueDateRange>
) : Rule(documentType) {

    override fun matches(dateRange: ContentItem): Boolean {
        val issuedDate = dateRange.group
        // With no rules this check passes. Otherwise maxRange comes from the country's rule, then
        // the OTHERS rule, then 120 months.
        val limit = if (rules.isEmpty()) {
            true
        } else {
            val expiry = dateRange.subtitle
            val country = dateRange.description
            val rule = rules.firstOrNull { it.countryCode == country }
            val maxRange = if (rule == null) {
                val defaultRule = rules.firstOrNull { it.countryCode == "OTHERS" }
                if (defaultRule != null) defaultRule.maxRange else 120
            } else {
                rule.maxRange
            }
            DateChecks.isWithinMonths(issuedDate, expiry, maxRange)
        }
        val passport = dateRange.body
        // expanded being true accepts the item even when every date check fails.
        return (DateUtils.isPastDate(issuedDate) && DateChecks.isAfter(issuedDate, passport)
                && limit) || dateRange.expanded
    }
}
