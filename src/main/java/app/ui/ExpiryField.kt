package app.ui

/** The country tables of the passport checks: issue-to-expiry months, nationality and issuing-state names. */
enum class ExpiryField {
    ISSUE_EXPIRY_DATE_MAX_MONTHS,
    NATIONALITY,
    ISSUING_STATE,
}
